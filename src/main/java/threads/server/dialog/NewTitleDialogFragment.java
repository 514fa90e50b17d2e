/*
 * Shows a settings dialog that edits the server name, prefilled from InitApplication.getServerName
 * and limited to 50 characters. On OK it stores the trimmed text with
 * InitApplication.setServerName, directly in the click handler. A text watcher calls validateName
 * after each edit, keeping OK disabled and showing an error while the trimmed name is empty.
 * onResume repeats the check with the error suppressed, because the dialog's buttons exist only
 * once it is shown. onDismiss hides the soft keyboard.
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import threads.server.InitApplication;
import threads.server.R;

public class NewTitleDialogFragment extends DialogFragment {
    private static final String TAG = NewTitleDialogFragment.class.getSimpleName();
    /**
     * Only onResume sets this, around its one validateName call; while it is true an empty name
     * disables OK without showing the error text.
     */
    public final AtomicBoolean suppressEmptyError = new AtomicBoolean(false);
    public static final int DEFAULT_FLAGS = 0;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public long index = 0;


    @Override
    public void onResume() {
        super.onResume();
        // validate without showing the empty-name error
        suppressEmptyError.set(true);
        // On the first resume, a non-empty stored name leaves OK enabled; a stored name of only
        // spaces, such as "  ", starts with OK disabled and no error shown.
        final Dialog dlg = super.getDialog();
        validateName(dlg);
        suppressEmptyError.set(false);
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
            // With the flag clear, a name of only spaces trims to "", so the error appears and OK
            // is disabled.
            inputLayout.setError(!suppressEmptyError.get() && nameEmpty ?
                    getString(R.string.name_not_valid) : null);
        }
    }


    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        View view = inflater.inflate(R.layout.new_title, null);

        inputLayout = view.findViewById(R.id.title_input_layout);
        inputLayout.setCounterEnabled(true);
        // The counter only displays the 50 limit, while the LengthFilter below enforces it by
        // cutting longer input to 50 characters.
        inputLayout.setCounterMaxLength(50);

        editText = view.findViewById(R.id.title_text);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(50);
        editText.setFilters(filterArray);

        String name = InitApplication.getServerName(requireContext());
        // setText runs before the listener is added, so filling in the stored name does not call
        // validateName; the first check waits for onResume.
        editText.setText(name);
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
                    try {
                        if (editText.getText() != null) {
                            // The name is saved trimmed, as validation checks it.
                            String newName = editText.getText().toString().trim();
                            InitApplication.setServerName(requireContext(), newName);
                        }
                    } catch (Throwable e) {
                        // Save failures are only logged, and the dialog closes either way.
                        Log.e(TAG, "" + e.getLocalizedMessage(), e);
                    }
                })
                .setTitle(R.string.settings);

        return builder.create();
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
