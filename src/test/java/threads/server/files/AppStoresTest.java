package threads.server.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import elnedor.Cid;
import elnedor.Multicodec;
import elnedor.Multihash;
import entities.FileInfo;
import threads.server.core.events.EventsDatabase;
import threads.server.core.files.FileInfoDatabase;
import threads.server.events.Event;
import threads.server.events.Events;

@RunWith(RobolectricTestRunner.class)
public class AppStoresTest {

    /** Observes the live data until its value passes the check: Room posts to the main looper. */
    static <T> T await(LiveData<T> liveData, Predicate<T> check) throws InterruptedException {
        liveData.observeForever(value -> {
        });
        for (int i = 0; i < 500 && !check.test(liveData.getValue()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.test(liveData.getValue()));
        return liveData.getValue();
    }

    @Test
    public void filesAreInsertedListedByParentAndDeletedWithTheirChildren() throws Exception {
        FilesApi files = new FilesApi(Room.inMemoryDatabaseBuilder(
                RuntimeEnvironment.getApplication(), FileInfoDatabase.class)
                .allowMainThreadQueries().build());
        Cid cid = new Cid(Multicodec.RAW, Multihash.create(Multihash.HashAlgorithm.sha2_256,
                MessageDigest.getInstance("SHA-256").digest(new byte[]{1})));
        LiveData<List<FileInfo>> root = files.getFiles(0);
        files.insert(new FileInfo(0, "docs", "vnd.android.document/directory", null, 0));
        files.insert(new FileInfo(0, "a.txt", "text/plain", cid, 1));

        List<FileInfo> listed = await(root, list -> list != null && list.size() == 2);
        FileInfo folder = listed.get(0).content == null ? listed.get(0) : listed.get(1);
        FileInfo file = listed.get(0).content == null ? listed.get(1) : listed.get(0);
        assertEquals("docs", folder.name);
        assertFalse(folder.initialized());
        assertEquals(cid, file.content);
        assertTrue(file.initialized());
        LiveData<List<FileInfo>> inFolder = files.getFiles(folder.idx);
        files.insert(new FileInfo(folder.idx, "b.txt", "text/plain", cid, 1));
        assertEquals("b.txt", await(inFolder, list -> list != null && list.size() == 1).get(0).name);

        files.delete(folder.idx);
        assertEquals(file.idx, await(root, list -> list.size() == 1).get(0).idx);
        await(inFolder, List::isEmpty);
    }

    @Test
    public void anEventIsPostedReadBackReplacedByTheNextOfItsKindAndDeleted() throws Exception {
        Events events = new Events(Room.inMemoryDatabaseBuilder(
                RuntimeEnvironment.getApplication(), EventsDatabase.class)
                .allowMainThreadQueries().build());
        LiveData<Event> warning = events.getEvent("WARNING");
        events.post(new Event("WARNING", "no picker"));
        events.post(new Event("DELETE", "[3, 7]"));
        await(warning, event -> event != null && event.content.equals("no picker"));

        events.post(new Event("WARNING", "again"));
        await(warning, event -> event != null && event.content.equals("again"));

        events.delete(warning.getValue());
        await(warning, Objects::isNull);
        assertEquals("[3, 7]", await(events.getEvent("DELETE"), Objects::nonNull).content);
    }
}
