/*
 * Shows a dialog that cannot be cancelled by back press or outside taps and has a single text
 * field. On OK it writes the entered text as a new text file through PageServer.createTextFile,
 * under the parent number from the "idx" argument. The write runs on a new thread with the
 * application context captured on the UI thread. Cancel dismisses through CancelClickListener, and
 * onDismiss hides the soft keyboard.
 */
package threads.server.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import threads.server.R;
import threads.server.core.PageServer;

public class NewTextFileDialogFragment extends DialogFragment {
    private static final String TAG = NewTextFileDialogFragment.class.getSimpleName();
    public static final int DEFAULT_FLAGS = 0;
    public TextView textView;
    public long index = 0;

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        View view = inflater.inflate(R.layout.new_text, null);

        textView = view.findViewById(R.id.text_edit);
        // Fails at once if the layout has no text_edit view, instead of later in the OK handler or
        // onDismiss.
        Objects.requireNonNull(textView);

        Bundle bundle = Objects.requireNonNull(getArguments());

        // Without a fallback, getLong yields 0 when the key is missing.
        long idx = bundle.getLong("idx");

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        builder.setTitle(getString(R.string.new_text_file));
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> {
            Context context = requireContext().getApplicationContext();
            new Thread(() -> {
                try {

                    // The text is passed as entered, without trimming or any emptiness check, so
                    // an empty field still reaches createTextFile.
                    CharSequence charSequence = textView.getText();
                    if (charSequence != null) {
                        String text = charSequence.toString();
                        PageServer.createTextFile(context, idx, text);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "" + e.getLocalizedMessage(), e);
                }
            }).start();
        });

        AlertDialog dialog = builder.create();
        // setCancelable on the fragment blocks back-press dismissal, and setCanceledOnTouchOutside
        // blocks outside taps, so only the buttons close the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {

            Context context = requireContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
