/*
 * Shows a dialog that asks for a folder name of at most 50 characters. On OK it creates the folder
 * in the background through PageServer.createFolder, under the parent number read from the "idx"
 * argument. onCreateDialog builds the view and attaches a text watcher that calls validateName
 * after every edit, so OK stays disabled while the trimmed name is empty. onResume runs the same
 * check once the dialog and its buttons exist. onDismiss hides the soft keyboard.
 */
package threads.server.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import threads.server.R;
import threads.server.core.PageServer;

public class NewFolderDialogFragment extends DialogFragment {
    private static final String TAG = NewFolderDialogFragment.class.getSimpleName();
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Only onResume sets this, around its single validateName call; while it is true an empty name
     * still disables OK but leaves the error text cleared.
     */
    public final AtomicBoolean suppressEmptyError = new AtomicBoolean(false);
    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public long index = 0;

    @Override
    public void onResume() {
        super.onResume();
        // validate without showing the empty-name error
        suppressEmptyError.set(true);
        // The AlertDialog's buttons exist only once the dialog is shown, so the first check runs
        // here rather than in onCreateDialog; an empty field on opening gives a disabled OK and no
        // error.
        validateName(super.getDialog());
        suppressEmptyError.set(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        // Arguments are required; a fragment created without them throws a NullPointerException
        // here.
        Bundle bundle = Objects.requireNonNull(getArguments());

        // Parent number later passed to createFolder; it is 0 when the key is absent.
        long idx = bundle.getLong("idx", 0);

        View view = inflater.inflate(R.layout.new_folder, null);

        inputLayout = view.findViewById(R.id.folder_layout);
        inputLayout.setCounterEnabled(true);
        // The counter only displays the limit, while the LengthFilter below enforces it: pasting
        // 60 characters keeps the first 50.
        inputLayout.setCounterMaxLength(50);

        editText = view.findViewById(R.id.new_folder_text);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(50);
        editText.setFilters(filterArray);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getDialog() can still be null while the dialog is being built, and validateName
                // then does nothing.
                validateName(getDialog());
            }

        });
        builder.setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                    // The application context is taken on the UI thread before the task starts, so
                    // the background work does not call requireContext on the fragment.
                    Context context = requireContext().getApplicationContext();
                    // A fresh single-thread executor runs the creation off the UI thread; the
                    // shutdown call right after submit lets the queued task finish and then ends
                    // the thread.
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    service.submit(() -> {
                        try {
                            if (editText.getText() != null) {
                                String filename = editText.getText().toString().trim();
                                PageServer.createFolder(context, idx, filename);
                            }
                        } catch (Throwable e) {
                            // Failures are only logged; by this point the dialog has closed, and
                            // nothing is shown to the user.
                            Log.e(TAG, "" + e.getLocalizedMessage(), e);
                        }
                    });
                    service.shutdown();
                })
                .setTitle(R.string.new_folder);
        return builder.create();
    }

    /**
     * Enables OK only for text that is not empty once trimmed. It does nothing while getDialog() is
     * null or not an AlertDialog.
     */
    public void validateName(final Dialog dialog) {

        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            String text = Objects.requireNonNull(editText.getText()).toString().trim();
            boolean nameEmpty = text.isEmpty();
            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setEnabled(!nameEmpty);
            inputLayout.setError(!suppressEmptyError.get() && nameEmpty ?
                    getString(R.string.name_not_valid) : null);
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {

            // requireContext throws if the fragment is already detached; the catch swallows that
            // and any other failure, so dismissal does not fail on hiding the keyboard.
            Context context = requireContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            // ignore
        }
    }


}
