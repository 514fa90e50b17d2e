/*
 * Dismisses the new-text-file dialog fragment it was given when the button it is attached to is
 * clicked, whichever button index arrives.
 */
package threads.server.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final NewTextFileDialogFragment fragment;

    public CancelClickListener(@NonNull NewTextFileDialogFragment newTextFileDialogFragment) {
        this.fragment = newTextFileDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
