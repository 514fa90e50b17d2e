package threads.server.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.List;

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

    /** The value a fresh observer gets once Room's query has run (null stays possible). */
    static <T> T observe(LiveData<T> liveData) throws InterruptedException {
        boolean[] delivered = {false};
        Observer<T> observer = value -> delivered[0] = true;
        liveData.observeForever(observer);
        for (int i = 0; i < 500 && !delivered[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        liveData.removeObserver(observer);
        assertTrue(delivered[0]);
        return liveData.getValue();
    }

    @Test
    public void filesAreInsertedListedByParentRenamedAndDeletedWithTheirChildren() throws Exception {
        FilesApi files = new FilesApi(Room.inMemoryDatabaseBuilder(
                RuntimeEnvironment.getApplication(), FileInfoDatabase.class)
                .allowMainThreadQueries().build());
        Cid cid = new Cid(Multicodec.RAW, Multihash.create(Multihash.HashAlgorithm.sha2_256,
                MessageDigest.getInstance("SHA-256").digest(new byte[]{1})));
        files.insert(new FileInfo(0, "docs", "vnd.android.document/directory", null, 0));
        files.insert(new FileInfo(0, "a.txt", "text/plain", cid, 1));

        List<FileInfo> root = observe(files.getFiles(0));
        assertEquals(2, root.size());
        FileInfo folder = root.get(0).content == null ? root.get(0) : root.get(1);
        FileInfo file = root.get(0).content == null ? root.get(1) : root.get(0);
        assertEquals("docs", folder.name);
        assertFalse(folder.initialized());
        assertEquals(cid, file.content);
        assertTrue(file.initialized());
        files.insert(new FileInfo(folder.idx, "b.txt", "text/plain", cid, 1));
        assertEquals("b.txt", observe(files.getFiles(folder.idx)).get(0).name);

        file.name = "renamed.txt";
        files.update(file);
        root = observe(files.getFiles(0));
        assertTrue(root.stream().anyMatch(f -> f.idx == file.idx && f.name.equals("renamed.txt")));

        files.delete(folder.idx);
        root = observe(files.getFiles(0));
        assertEquals(1, root.size());
        assertEquals(file.idx, root.get(0).idx);
        assertTrue(observe(files.getFiles(folder.idx)).isEmpty());
    }

    @Test
    public void anEventIsPostedReadBackReplacedByTheNextOfItsKindAndDeleted() throws Exception {
        Events events = new Events(Room.inMemoryDatabaseBuilder(
                RuntimeEnvironment.getApplication(), EventsDatabase.class)
                .allowMainThreadQueries().build());
        events.post(new Event("WARNING", "no picker"));
        events.post(new Event("DELETE", "[3, 7]"));
        assertEquals("no picker", observe(events.getEvent("WARNING")).content);

        events.post(new Event("WARNING", "again"));
        Event warning = observe(events.getEvent("WARNING"));
        assertEquals("again", warning.content);

        events.delete(warning);
        assertNull(observe(events.getEvent("WARNING")));
        assertEquals("[3, 7]", observe(events.getEvent("DELETE")).content);
    }
}
