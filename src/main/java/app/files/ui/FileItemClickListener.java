/*
 * Handles taps on a file row: action 0 opens the file, and any other action shows a popup menu for
 * it. Both paths work on the FilesFragment that the adapter holds as its listener. Each first
 * checks the fragment's lastUpdate time and drops a tap that comes less than 500 ms after the last
 * accepted one. Errors inside either path are caught and ignored, so a failed open or popup leaves
 * the UI unchanged.
 */
package app.files.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import entities.FileInfo;

import listeners.FileMenuClickListener;

import storage.FilesStorage;

import threads.server.R;
import threads.server.fragments.FilesFragment;

public final class FileItemClickListener implements View.OnClickListener {

    public final int action;
    public final FilesAdapter owner;
    public final FileInfo item;

    public FileItemClickListener(FilesAdapter owner, FileInfo item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> onItemClickedOpen(view);
            default -> onItemClickedPopup(view);
        }
    }

    @SuppressWarnings("unused")
    private void onItemClickedOpen(View view) {
        FilesAdapter thiz = owner;
        final FilesFragment fragment = (FilesFragment) thiz.listener;
        // Debounce on the monotonic elapsedRealtime clock: with lastUpdate 1000, a tap at 1300
        // gives 300 < 500 and is dropped without moving lastUpdate, while a tap at 1500 is
        // accepted.
        if (SystemClock.elapsedRealtime() - fragment.lastUpdate < 500) {
            return;
        }
        fragment.lastUpdate = SystemClock.elapsedRealtime();

        try {
            // While the selection tracker's hasSelection() is true, a click opens nothing.
            if (fragment.selectionTracker.hasSelection()) {
                return;
            }

            // A pending contextual action mode is closed before navigating or opening.
            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
                fragment.actionMode = null;
            }


            FileInfo file = item;
            if ("vnd.android.document/directory".equals(file.mimeType)) {

                // The clicked folder's parent, which is the directory now shown, is pushed so back
                // navigation can return to it. The view model is then pointed at this folder's
                // idx.
                fragment.backStack.push(file.parent);

                fragment.viewModel.setParentFile(file.idx);
            } else {
                // The file goes to whichever app handles ACTION_VIEW for the storage URI; if none
                // does, startActivity throws and the catch below ignores it.
                Context context = fragment.requireContext();
                FilesStorage filesStorage = FilesStorage.getInstance(context);
                Uri uri = filesStorage.getUri(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                fragment.startActivity(intent);
            }
        } catch (Throwable e) {
            /* ignore */
        }
    }

    private void onItemClickedPopup(View view) {

        FilesAdapter thiz = owner;
        final FilesFragment fragment = (FilesFragment) thiz.listener;
        if (SystemClock.elapsedRealtime() - fragment.lastUpdate < 500) {
            return;
        }
        fragment.lastUpdate = SystemClock.elapsedRealtime();

        try {
            Context context = fragment.requireContext();
            PopupMenu popup = new PopupMenu(context, view);
            android.view.Menu menu = popup.getMenu();

            android.view.MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.popup_file_menu, menu);

            // Share and delete are forced visible after inflation, whatever the menu resource
            // declares.
            MenuItem shareAction = menu.findItem(R.id.popup_share);
            shareAction.setVisible(true);
            MenuItem deleteAction = menu.findItem(R.id.popup_delete);
            deleteAction.setVisible(true);

            popup.setOnMenuItemClickListener(new FileMenuClickListener(fragment, 2, item));

            // show the popup; it needs an anchor view
            popup.show();
        } catch (Throwable e) {
            /* ignore */
        }
    }

}
