/*
 * Inflates selection_menu when a selection starts. On delete it copies the tracker's selected keys
 * into an array, hands them to the fragment and finishes the mode. Finishing the mode leads to
 * onDestroyActionMode, which resets the fragment's actionMode and clears the selection.
 */
package threads.server.dialog;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import threads.server.R;
import threads.server.fragments.FilesFragment;

/**
 * The action mode of a selection in the files list: deletes the selected files; finishing it
 * clears the selection.
 */
public final class SelectionModeCallback implements ActionMode.Callback {
    public final FilesFragment fragment;

    public SelectionModeCallback(FilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.selection_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false: the menu is never changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != R.id.action_delete) {
            return false;
        }
        // The array is sized from the selection before copying, so every selected key fits.
        long[] idxs = new long[fragment.selectionTracker.getSelection().size()];
        int index = 0;
        for (Long idx : fragment.selectionTracker.getSelection()) {
            idxs[index++] = idx;
        }
        fragment.deleteFiles(idxs);
        // finish() runs onDestroyActionMode, which clears the selection after the delete has been
        // handed off.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resetting this keeps the fragment from holding a finished mode.
        fragment.actionMode = null;
        fragment.selectionTracker.clearSelection();
    }
}
