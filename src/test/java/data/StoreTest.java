package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.database.BackgroundTask;
import core.ConnectionParams;
import elnedor.Multiaddr;
import entities.FileInfo;
import session.NodeTest;
import session.Session;
import threads.lite.core.IpnsEntity;
import threads.server.InitApplication;
import threads.server.files.FilesApi;
import threads.server.ipfs.IpfsService;
import ui.DeleteHandler;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    static <T> T await(Supplier<T> value, java.util.function.Predicate<T> check) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!check.test(value.get()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(check.test(value.get()));
        return value.get();
    }

    /** The app's node (started with the app) pushes its server name as its record to a peer at each change. */
    @Test
    public void theServerNameGoesOutAsTheNodesRecordAndEachChangeRaisesItsSequence() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session a = IpfsService.getInstance(app).host;
        Session b = NodeTest.node();
        try {
            b.swarm.dial(Multiaddr.parse(a.getAddresses().get(0).toString()), new ConnectionParams(10, false));
            await(() -> a.swarm.connections.get(b.peerId), connection -> connection != null && connection.isConnected());
            Supplier<IpnsEntity> kept = () -> b.swarm.env.pageStore.getIpnsEntity(a.peerId.getBytes());

            InitApplication.setServerName(app, "kitchen");
            IpnsEntity first = await(kept, entity -> entity != null && "kitchen".equals(text(entity)));
            InitApplication.setServerName(app, "hall");
            IpnsEntity second = await(kept, entity -> "hall".equals(text(entity)));
            assertEquals(first.sequence + 1, second.sequence);
            assertEquals(a.peerId.toString(), second.name);
            assertTrue(second.eol > System.currentTimeMillis());
            Store store = Store.getInstance(app);
            assertEquals(second.sequence, store.getRecord().sequence);
            assertArrayEquals(second.value, store.getRecord().value);
        } finally {
            b.close();
        }
    }

    static String text(IpnsEntity entity) {
        return new String(entity.value, StandardCharsets.UTF_8);
    }

    /** BackgroundTask kind 6 removes the handler's files from the store, a folder with what is under it. */
    @Test
    public void theDeleteHandlersFilesAreRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FilesApi files = Store.getInstance(app).files;
        long[] idxs = background(() -> {
            files.insert(new FileInfo(0, "docs", "vnd.android.document/directory", null, 0));
            long folder = files.database.fileInfoDao().getChildren(0).stream()
                    .filter(file -> file.name.equals("docs")).mapToLong(file -> file.idx).max().getAsLong();
            files.insert(new FileInfo(folder, "in.txt", "text/plain", null, 0));
            files.insert(new FileInfo(folder, "kept.txt", "text/plain", null, 0));
            List<FileInfo> inside = files.database.fileInfoDao().getChildren(folder);
            inside.sort(Comparator.comparing(file -> file.name));
            return new long[]{inside.get(0).idx, inside.get(1).idx, folder, 999};
        });

        background(() -> {
            new BackgroundTask(new DeleteHandler(app), 6, new long[]{idxs[0], 999}).run();
            assertEquals("kept.txt", files.database.fileInfoDao().getChildren(idxs[2]).get(0).name);
            new BackgroundTask(new DeleteHandler(app), 6, new long[]{idxs[2]}).run();
            assertNull(files.database.fileInfoDao().getFileInfo(idxs[0]));
            assertNull(files.database.fileInfoDao().getFileInfo(idxs[1]));
            assertNull(files.database.fileInfoDao().getFileInfo(idxs[2]));
            return null;
        });
    }

    /** Room refuses the main thread. */
    static <T> T background(java.util.concurrent.Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get(10, TimeUnit.SECONDS);
    }
}
