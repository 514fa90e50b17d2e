/*
 * Used as a dialog button listener. It copies the text given at construction to the clipboard as
 * plain text, labelled with the multiaddrs string. The fragment must still be attached, since the
 * context and the label come from it.
 */
package threads.server.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import threads.server.R;
import threads.server.fragments.FilesFragment;

/**
 * Puts the multiaddrs dialog's text on the clipboard.
 */
public final class CopyAddressesListener implements DialogInterface.OnClickListener {
    public final FilesFragment fragment;
    public final String content;

    public CopyAddressesListener(FilesFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) fragment.requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever primary clip was on the clipboard before.
        clipboard.setPrimaryClip(ClipData.newPlainText(fragment.getString(R.string.multiaddrs), content));
    }
}
