/*
 * Each click opens a popup of the files_actions menu, anchored at the clicked view. The popup's
 * items go to a FilesActionListener, so they run the same code as the navigation rail's items.
 */
package threads.server.actions;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import threads.server.R;
import threads.server.dialog.FilesActionListener;
import threads.server.fragments.FilesFragment;

/**
 * The add buttons of the files screen (kind 3): a popup of the screen's actions, the same the
 * navigation rail offers.
 */
public class ActionHandler implements View.OnClickListener {
    public final int kind;
    public final FilesFragment fragment;

    public ActionHandler(int kind, FilesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The context comes from the fragment, so the fragment must be attached when the click
        // arrives.
        PopupMenu popup = new PopupMenu(fragment.requireContext(), view);
        popup.inflate(R.menu.files_actions);
        popup.setOnMenuItemClickListener(new FilesActionListener(fragment));
        popup.show();
    }
}
