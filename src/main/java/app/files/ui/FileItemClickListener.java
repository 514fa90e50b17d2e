package app.files.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.i_2;
import androidx.appcompat.widget.x0;

import entities.FileInfo;

import listeners.FileMenuClickListener;

import storage.FilesStorage;

import threads.server.R;
import threads.server.fragments.FilesFragment;

/**
 * Action 0 opens the item. Any other value shows the popup menu.
 */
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
        // Clicks within 500 ms of the last handled one are dropped. Both paths share the
        // fragment's lastUpdate, so an open click also blocks a popup click and the reverse.
        if (SystemClock.elapsedRealtime() - fragment.lastUpdate < 500) {
            return;
        }
        fragment.lastUpdate = SystemClock.elapsedRealtime();

        // Every Throwable is swallowed, so a failed open shows nothing to the user.
        try {
            // While the selection tracker's f() is true, a click opens nothing.
            if (fragment.selectionTracker.f()) {
                return;
            }

            if (fragment.actionMode != null) {
                fragment.actionMode.c();
                fragment.actionMode = null;
            }


            FileInfo file = item;
            // A directory is not launched. The view switches to it, after pushing the folder being
            // left.
            if ("vnd.android.document/directory".equals(file.mimeType)) {

                fragment.pendingIds.push(file.parent);

                fragment.viewModel.setParentFile(file.idx);
            } else {
                Context context = fragment.O();
                FilesStorage filesStorage = FilesStorage.getInstance(context);
                Uri uri = filesStorage.getUri(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // FLAG_ACTIVITY_LAUNCH_ADJACENT only has an effect in multi-window mode.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                fragment.S(intent);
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
            Context context = fragment.O();
            x0 popup = new x0(context, view);
            androidx.appcompat.view.menu.f_2 menu = popup.a;

            g.f_2 inflater = new g.f_2(context);
            inflater.inflate(R.menu.popup_file_menu, menu);

            MenuItem shareAction = menu.findItem(R.id.popup_share);
            // Share and delete are always shown in this popup.
            shareAction.setVisible(true);
            MenuItem deleteAction = menu.findItem(R.id.popup_delete);
            deleteAction.setVisible(true);

            popup.c = new FileMenuClickListener(fragment, 2, item);

            // show the popup; it needs an anchor view
            i_2 popupHelper = popup.b;
            // shown stays true when b() returns true or f is non-null. Only a null f together with
            // a false b() throws, and the catch below swallows that too.
            boolean shown = true;
            if (!popupHelper.b()) {
                if (popupHelper.f == null) {
                    shown = false;
                } else {
                    popupHelper.d(0, 0, false, false);
                }
            }
            if (!shown) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
        } catch (Throwable e) {
            /* ignore */
        }
    }

}
