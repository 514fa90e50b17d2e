/*
 * Handles the two entries of a file's popup menu. Share builds a send intent for the file's
 * content Uri and launches a chooser through the fragment; delete hands the file's idx to the
 * fragment.
 */
package listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import entities.FileInfo;
import storage.FilesStorage;
import threads.server.R;
import threads.server.fragments.FilesFragment;

/**
 * A file's popup (kind 2): share sends the file's Uri to an app the user picks, delete deletes it.
 */
public final class FileMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FilesFragment fragment;
    public final int kind;
    public final FileInfo item;

    public FileMenuClickListener(FilesFragment fragment, int kind, FileInfo item) {
        this.fragment = fragment;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.popup_share) {
            if (item.content == null) {
                // a folder has no bytes to share
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(item.mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, FilesStorage.getInstance(fragment.requireContext()).getUri(item));
            // The read grant lets the app picked in the chooser open the Uri without a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is titled with the file's name, and the fragment's launcher starts it.
            fragment.shareLauncher.launch(Intent.createChooser(intent, item.name));
            return true;
        }
        if (menuItem.getItemId() == R.id.popup_delete) {
            fragment.deleteFiles(item.idx);
            return true;
        }
        // Any other menu item is reported as not handled.
        return false;
    }
}
