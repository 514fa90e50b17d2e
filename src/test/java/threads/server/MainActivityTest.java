/*
 * Drives the files screen of MainActivity under Robolectric the way a user would. Each test starts
 * the activity, makes data off the main thread, waits for the list to show it, and then acts
 * through clicks, touches, popup menus, dialogs and the back key. Waiting polls a condition while
 * advancing the paused main looper, because database writes and list updates finish later and on
 * other threads. Rows are looked up by name through the adapter's own list, limited to the folder
 * currently shown. The controller field ties each test's activity, including one rebuilt by
 * recreate, to the close that runs after the test.
 */
package threads.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import multiformats.Multiaddr;
import entities.FileInfo;
import storage.FilesStorage;
import threads.server.core.PageServer;
import threads.server.files.FilesApi;
import threads.server.fragments.FilesFragment;
import threads.server.ipfs.IpfsService;

/** What a user does in the app, run from MainActivity, each in a folder of its own. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application context for database and content resolver calls; it outlives every activity the
     * tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned by start; recreate keeps the same controller but swaps the activity it holds.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start(String folder) throws Exception {
        // setup() takes the activity through create, start and resume. The new folder is made
        // under idx 0, the root, and set as the fragment's parent so the test's items sit apart.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (folder != null) {
            controller.get().fragment.viewModel.setParentFile(folder(0, folder));
        }
        // Lets the fragment observe the new parent before the test reads shown().
        idle(20);
        return controller.get();
    }

    /** Each test's activity ends with it, so that it shows no later test's events. */
    @After
    public void close() {
        controller.close();
    }

    /**
     * Robolectric's paused looper runs posted tasks only as the test advances its clock, and
     * idleFor runs everything due within the span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier check) throws InterruptedException {
        // Polls at most 500 rounds. Each round sleeps 10 ms of real time for background threads
        // and advances the looper 20 ms. That gives about 5 s real and 10 s looper time before the
        // final assert reports a timeout as a failure.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(20);
        }
        assertTrue(check.getAsBoolean());
    }

    private static <T> T background(Callable<T> job) throws Exception {
        // Blocks until the job ends on a new thread; a thrown exception comes back wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** Makes a folder under the parent and gives its idx. */
    private long folder(long parent, String name) throws Exception {
        // Looks the new folder up by name among the parent's children. If two share the name, the
        // first one found is returned; if none matches, get() throws NoSuchElementException.
        return background(() -> {
            PageServer.createFolder(context, parent, name);
            return FilesApi.getInstance(context).database.fileInfoDao().getChildren(parent).stream()
                    .filter(file -> file.name.equals(name)).findFirst().get().idx;
        });
    }

    private String read(Uri uri) throws Exception {
        return background(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // ISO-8859-1 maps each byte to exactly one char, so getBytes in the same charset
                // restores the bytes unchanged. The import test relies on this for binary content.
                return new String(in.readAllBytes(), "ISO-8859-1");
            }
        });
    }

    private static FilesFragment files(MainActivity activity) {
        return activity.fragment;
    }

    private static long shown(MainActivity activity) {
        // The directory value holds the idx of the folder shown; unboxing throws if it is still
        // unset.
        return files(activity).viewModel.directory.getValue();
    }

    /** The named item, once the list of the folder shown holds it. */
    private static FileInfo item(MainActivity activity, String name) throws InterruptedException {
        List<FileInfo> rows = files(activity).adapter.files;
        // The parent must also equal the folder shown, so a same-named row left over from a
        // previous folder does not end the wait.
        await(() -> rows.stream().anyMatch(file -> file.name.equals(name) && file.parent == shown(activity)));
        return rows.stream().filter(file -> file.name.equals(name)).findFirst().get();
    }

    /** The row of the named item, once the list shows it. */
    private static View row(MainActivity activity, String name) throws InterruptedException {
        FilesFragment fragment = files(activity);
        long idx = item(activity, name).idx;
        // A holder exists only once the RecyclerView has laid out that position. positionOf is
        // called again on each poll because rows may shift while the list updates.
        await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(fragment.adapter.positionOf(idx)) != null);
        return fragment.recyclerView.findViewHolderForAdapterPosition(fragment.adapter.positionOf(idx)).itemView;
    }

    /** A click, past the list's 500 ms guard against double clicks. */
    private static void click(View view) {
        // Advancing 600 ms first puts this click outside the 500 ms window of any earlier one. The
        // idle afterwards runs the work the click posts.
        idle(600);
        assertTrue(view.performClick());
        idle(20);
    }

    /** Picks the titled item of the popup menu shown last. */
    private static void pick(String title) {
        // Walks the ListView inside the latest popup window and compares each MenuItem title, then
        // clicks the first match. If nothing matches, the test fails with the title as its
        // message.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (((MenuItem) list.getAdapter().getItem(position)).getTitle().toString().equals(title)) {
                list.performItemClick(null, position, position);
                idle(20);
                return;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its descendants in child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> texts) {
        // isShown is false for a view under a hidden ancestor, so only text a user could see is
        // collected.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** The text reaches the user: the activity shows it. */
    private static void assertShown(MainActivity activity, String text) throws InterruptedException {
        await(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains(text));
    }

    /**
     * The row's left and top are relative to its parent RecyclerView, so the point is the row's
     * centre in the list's coordinates. The event goes to the list so that its own touch handling
     * sees it as it would a finger.
     */
    private static void touch(View row, int action, long downTime) {
        RecyclerView list = (RecyclerView) row.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
    }

    private static void longPress(View row) {
        long downTime = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, downTime);
        // Holding for longer than the system long-press timeout turns this press into a long
        // press. The shared downTime makes the down and up events one gesture.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(row, MotionEvent.ACTION_UP, downTime);
        idle(20);
    }

    private static void tap(View row) {
        long downTime = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, downTime);
        // Down and up with no time between them make a tap. Once a selection exists, a tap adds
        // the row to it, which is how the count reaches 2.
        touch(row, MotionEvent.ACTION_UP, downTime);
        idle(20);
    }

    @Test
    public void opensOnTheFilesScreenWithTheNodeUp_AndItsAddressesAreShownAndCopied() throws Exception {
        MainActivity activity = start(null);
        assertTrue(files(activity).isResumed());
        assertTrue(files(activity).recyclerView.isShown());
        List<Multiaddr> addresses = IpfsService.getInstance(activity).host.getAddresses();
        assertFalse(addresses.isEmpty());

        click(files(activity).extendedFab);
        pick(activity.getString(R.string.multiaddrs));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        for (Multiaddr address : addresses) {
            // Each address must stand on a line of its own in the message, with a newline on both
            // sides.
            assertTrue(message.contains("\n" + address + "\n"));
        }
        // The neutral button copies the dialog text; the first clip item must equal the message
        // exactly.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(20);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void foldersOpenAndGoBackUp_ByBackPressAndByTheDirectoryDropdown() throws Exception {
        MainActivity activity = start("browse");
        long top = shown(activity);
        long a = folder(top, "a");
        click(row(activity, "a"));
        assertEquals(a, shown(activity));
        long b = folder(a, "b");
        click(row(activity, "b"));
        assertEquals(b, shown(activity));
        AutoCompleteTextView dropdown = (AutoCompleteTextView) ((com.google.android.material.textfield.TextInputLayout)
                activity.findViewById(R.id.dropdown_directory_menu)).getEditText();
        // The dropdown shows the name of the folder shown, and it updates asynchronously.
        await(() -> dropdown.getText().toString().equals("b"));

        activity.onBackPressed();
        // A back press goes up one level, popping the fragment's own back stack.
        assertEquals(a, shown(activity));
        click(row(activity, "b"));
        // After entering b again, the dropdown holds 4 entries and position 1 is the test's top
        // folder. The item listener is called directly with that position.
        await(() -> dropdown.getAdapter().getCount() == 4);
        assertEquals("browse", dropdown.getAdapter().getItem(1));
        dropdown.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(top, shown(activity));
        // Jumping up through the dropdown empties the back stack, so the next back press finishes
        // the activity instead of going up.
        assertTrue(files(activity).backStack.isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedFilesAreImportedIntoTheFolder_AndAMissingPickerWarnsTheUser() throws Exception {
        MainActivity activity = start("import");
        // With checkActivities(true), starting an intent that nothing resolves fails as it would
        // on a device with no document picker. The user must then see a message.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(files(activity).extendedFab);
        pick(activity.getString(R.string.import_files));
        assertShown(activity, activity.getString(R.string.no_activity_found_to_handle_uri));

        // With checks off, the start is only recorded, so the test plays the picker by sending its
        // result back.
        shadowOf(activity.getApplication()).checkActivities(false);
        click(files(activity).extendedFab);
        pick(activity.getString(R.string.import_files));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // A fixed seed keeps the 300,000 bytes the same on every run. The second file is short
        // text, so both a large binary file and a small file go through the import.
        byte[] large = new byte[300_000];
        new Random(6).nextBytes(large);
        File first = new File(activity.getCacheDir(), "large.bin");
        File second = new File(activity.getCacheDir(), "small.txt");
        Files.write(first.toPath(), large);
        Files.write(second.toPath(), "small".getBytes());
        // Several picks arrive as ClipData items, not as the intent's data uri.
        ClipData picked = ClipData.newRawUri(null, Uri.fromFile(first));
        picked.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);

        for (File file : new File[]{first, second}) {
            FileInfo row = item(activity, file.getName());
            // Each imported row carries the source file's size and a content reference, and
            // reading its uri gives back the exact bytes.
            assertEquals(file.length(), row.size);
            assertNotNull(row.content);
            assertArrayEquals(Files.readAllBytes(file.toPath()),
                    read(FilesStorage.getInstance(activity).getUri(row)).getBytes("ISO-8859-1"));
        }
    }

    @Test
    public void aFileOpensAndSharesThroughAUriServingItsBytes_AndIsDeletedFromItsPopup() throws Exception {
        MainActivity activity = start("open");
        background(() -> {
            PageServer.createTextFile(context, shown(activity), "opened bytes");
            return null;
        });
        List<FileInfo> rows = files(activity).adapter.files;
        // The file name is generated, so the test waits for the folder's only row and takes the
        // name from it.
        await(() -> rows.size() == 1 && rows.get(0).parent == shown(activity));
        String name = rows.get(0).name;
        click(row(activity, name));
        // A click on a file starts ACTION_VIEW with a uri that serves its bytes and reports
        // text/plain.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("opened bytes", read(view.getData()));
        assertEquals("text/plain", context.getContentResolver().getType(view.getData()));

        click(row(activity, name).findViewById(R.id.file_menu));
        pick(activity.getString(R.string.share));
        // Sharing goes through a chooser: the inner ACTION_SEND is its EXTRA_INTENT, and the file
        // uri is in that intent's EXTRA_STREAM.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("opened bytes", read(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        click(row(activity, name).findViewById(R.id.file_menu));
        pick(activity.getString(R.string.delete));
        assertShown(activity, activity.getString(R.string.deleted));
        // Deletion must show both as the message and as an empty list.
        assertTrue(files(activity).adapter.files.isEmpty());
    }

    @Test
    public void aSelectionTitlesItsActionModeWithTheCount_SurvivesRecreation_AndIsDeleted() throws Exception {
        MainActivity activity = start("select");
        // x holds a nested folder, so deleting x must also remove inside from the database.
        long inside = folder(folder(shown(activity), "x"), "inside");
        for (String name : new String[]{"y", "z"}) {
            folder(shown(activity), name);
        }
        // A long press starts the selection and the action mode, whose title is the count.
        longPress(row(activity, "x"));
        assertEquals("1", files(activity).actionMode.getTitle());
        tap(row(activity, "y"));
        assertEquals("2", files(activity).actionMode.getTitle());
        assertEquals(2, files(activity).selectionTracker.getSelection().size());

        // recreate rebuilds the activity from saved state. The selection and action mode must come
        // back with it, so the test swaps in the new activity and checks the title again.
        controller.recreate();
        activity = controller.get();
        idle(20);
        assertEquals("2", files(activity).actionMode.getTitle());
        files(activity).actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertShown(activity, activity.getString(R.string.deleted));
        // A lambda can capture only an effectively final variable, and activity was reassigned.
        MainActivity recreated = activity;
        await(() -> files(recreated).adapter.files.size() == 1);
        assertEquals("z", files(activity).adapter.files.get(0).name);
        // a folder goes with what is under it
        assertNull(background(() -> FilesApi.getInstance(context).database.fileInfoDao().getFileInfo(inside)));
        // Once deleted, nothing stays selected.
        assertFalse(files(activity).selectionTracker.hasSelection());
    }

    @Test
    public void theAddButtonHidesOnScrollDownAndShowsOnScrollUp() throws Exception {
        MainActivity activity = start("scroll");
        // Twenty folders make the list taller than the screen, so it can scroll 300 px.
        for (int i = 0; i < 20; i++) {
            folder(shown(activity), "f" + i);
        }
        // Waits until the rows are laid out before scrolling.
        row(activity, "f0");
        RecyclerView list = files(activity).recyclerView;
        list.scrollBy(0, 300);
        // The long idle lets the add button's hide and show animations finish before its
        // visibility is read.
        idle(1000);
        assertFalse(files(activity).extendedFab.isShown());
        list.scrollBy(0, -300);
        idle(1000);
        assertTrue(files(activity).extendedFab.isShown());
    }

    /**
     * A 900dp-wide configuration brings up the navigation rail in place of the extended add
     * button.
     */
    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void atWideWidthsTheNavigationRailShowsAndItsItemsAct() throws Exception {
        MainActivity activity = start("wide");
        assertTrue(files(activity).navigationRail.isShown());
        assertFalse(files(activity).extendedFab.isShown());
        Menu items = files(activity).navigationRail.getMenu();
        // Every rail menu title must be among the visible texts, so the labels are shown and not
        // just the icons.
        List<String> labels = texts(files(activity).navigationRail, new ArrayList<>());
        for (int i = 0; i < items.size(); i++) {
            assertTrue(labels.contains(items.getItem(i).getTitle().toString()));
        }
        // The rail's new-folder action opens the dialog; entering a name and confirming must put
        // that folder in the list.
        click(files(activity).navigationRail.findViewById(R.id.action_new_folder));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.new_folder_text)).setText("railed");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        item(activity, "railed");
    }
}
