/*
 * Tests three dialog fragments by showing each in a bare AppCompatActivity with a parent idx as
 * its argument, typing into its fields and pressing its buttons. Results are read back from the
 * file database, the content resolver or the stored server name. The rows a dialog writes appear
 * later on another thread, so children polls the DAO off the main thread until they show up.
 */
package threads.server.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import entities.FileInfo;
import storage.FilesStorage;
import threads.server.InitApplication;
import threads.server.R;
import threads.server.files.FilesApi;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The parent goes in under the key "idx" before show. The idle lets the fragment transaction
     * commit and the dialog be built, so getDialog is not null.
     */
    private static AlertDialog show(DialogFragment fragment, long parent) {
        Bundle arguments = new Bundle();
        arguments.putLong("idx", parent);
        fragment.setArguments(arguments);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * performClick runs the listener, and the idle runs what it posts, such as the dismissal.
     */
    private static void click(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs off the main thread, where the stores may be read. */
    private static <T> T background(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** The rows under the parent, once the dialog's background job has written them. */
    private List<FileInfo> children(long parent) throws Exception {
        List<FileInfo> rows = List.of();
        // Polls at most 300 rounds of 10 ms. If nothing appears it returns an empty list, so the
        // check that cancel makes nothing passes only after the full wait.
        for (int i = 0; i < 300 && rows.isEmpty(); i++) {
            Thread.sleep(10);
            rows = background(() -> FilesApi.getInstance(context).database.fileInfoDao().getChildren(parent));
        }
        return rows;
    }

    @Test
    public void aNewFolderAppearsUnderItsParentAndAnEmptyNameIsRefused() throws Exception {
        NewFolderDialogFragment fragment = new NewFolderDialogFragment();
        // The distinct parents 41, 42 and 43 keep each check's rows apart.
        Button ok = show(fragment, 41).getButton(AlertDialog.BUTTON_POSITIVE);
        // An untouched empty field disables OK without showing an error; the error appears only
        // once the field is cleared after typing.
        assertFalse(ok.isEnabled());
        assertNull(fragment.inputLayout.getError());

        fragment.editText.setText("x");
        fragment.editText.setText("");
        assertFalse(ok.isEnabled());
        assertEquals(context.getString(R.string.name_not_valid), fragment.inputLayout.getError().toString());

        // Surrounding spaces are trimmed, so the folder is saved as "docs".
        fragment.editText.setText("  docs ");
        assertTrue(ok.isEnabled());
        click(ok);
        FileInfo folder = children(41).get(0);
        assertEquals("docs", folder.name);
        // The directory mime type is what marks the row as a folder.
        assertEquals("vnd.android.document/directory", folder.mimeType);
    }

    @Test
    public void aNewTextFileIsChunkedIntoBlocksServedBackWhole_AndCancelMakesNone() throws Exception {
        NewTextFileDialogFragment fragment = new NewTextFileDialogFragment();
        AlertDialog dialog = show(fragment, 42);
        fragment.textView.setText("hello blocks");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        FileInfo file = children(42).get(0);
        assertEquals("text/plain", file.mimeType);
        // "hello blocks" is 12 bytes in UTF-8, and size counts bytes.
        assertEquals(12, file.size);
        assertTrue(file.name.endsWith(".txt"));
        String served = background(() -> {
            // Reading through the content resolver must join the stored blocks back into the whole
            // text.
            try (InputStream in = context.getContentResolver().openInputStream(
                    FilesStorage.getInstance(context).getUri(file))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
        assertEquals("hello blocks", served);

        NewTextFileDialogFragment cancelled = new NewTextFileDialogFragment();
        dialog = show(cancelled, 43);
        cancelled.textView.setText("dropped");
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        // The negative button dismisses the dialog and writes nothing under 43.
        assertFalse(dialog.isShowing());
        assertTrue(children(43).isEmpty());
    }

    @Test
    public void theServerNameIsPrefilledSavedTrimmedAndAnEmptyOneRefused() {
        // The stored name is set first so the dialog must show it prefilled.
        InitApplication.setServerName(context, "first");
        NewTitleDialogFragment fragment = new NewTitleDialogFragment();
        Button ok = show(fragment, 0).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("first", fragment.editText.getText().toString());
        assertTrue(ok.isEnabled());

        fragment.editText.setText("");
        assertFalse(ok.isEnabled());
        assertEquals(context.getString(R.string.name_not_valid), fragment.inputLayout.getError().toString());

        fragment.editText.setText(" second ");
        click(ok);
        assertEquals("second", InitApplication.getServerName(context));
    }
}
