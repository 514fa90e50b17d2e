/*
 * Popup clicks and rail selections both end in onNavigationItemSelected, which picks the action by
 * item id. Each dialog gets the idx of the folder shown, under the key "idx". A failure while
 * showing the multiaddrs is posted as a "WARNING" event, which MainActivity shows as a snackbar.
 * Ids not listed return false, so the menu does not treat them as handled.
 */
package threads.server.dialog;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationBarView;

import java.util.Objects;

import threads.server.R;
import threads.server.events.Event;
import threads.server.events.Events;
import threads.server.fragments.FilesFragment;

/**
 * The files screen's actions, from the navigation rail or the add buttons' popup: import files,
 * a new folder or text file in the folder shown, the node's multiaddrs, the server name. Also
 * hears back from the apps a file was shared with, which return nothing to act on.
 */
public final class FilesActionListener implements ActivityResultCallback<ActivityResult>,
        NavigationBarView.OnItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    public final FilesFragment fragment;

    public FilesActionListener(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup clicks reuse the rail's dispatch, so both menus act the same.
        return onNavigationItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_import) {
            fragment.launchFilePicker();
        } else if (id == R.id.action_new_folder) {
            show(new NewFolderDialogFragment());
        } else if (id == R.id.action_new_text_file) {
            show(new NewTextFileDialogFragment());
        } else if (id == R.id.action_server_name) {
            show(new NewTitleDialogFragment());
        } else if (id == R.id.action_multiaddrs) {
            try {
                fragment.showMultiaddrs();
            } catch (Throwable e) {
                // "" + turns a null message into the text "null", which keeps the Event's non-null
                // content rule.
                Events.getInstance(fragment.requireContext()).post(new Event("WARNING", "" + e.getMessage()));
            }
        } else {
            return false;
        }
        return true;
    }

    private void show(DialogFragment dialog) {
        Bundle arguments = new Bundle();
        // FilesViewModel starts directory at 0L, so requireNonNull fails only if null was set
        // explicitly.
        arguments.putLong("idx", Objects.requireNonNull(fragment.viewModel.directory.getValue()));
        dialog.setArguments(arguments);
        // Shown on the parent fragment manager, without a tag.
        dialog.show(fragment.getParentFragmentManager(), null);
    }
}
