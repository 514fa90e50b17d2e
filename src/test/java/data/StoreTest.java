/*
 * Checks that changing the server name makes the app's node publish it as its record to a
 * connected peer B. The sequence must rise by exactly one per change, the record must be named by
 * A's peer id with an end of life in the future, and Store must hold the same record.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import core.ConnectionParams;
import multiformats.Multiaddr;
import session.NodeTest;
import session.Session;
import threads.lite.core.IpnsEntity;
import threads.server.InitApplication;
import threads.server.ipfs.IpfsService;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Polls every 50 ms for up to 20 s, asserts the check, then returns a fresh value from the
     * supplier.
     */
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
            // Waits until A itself sees the connection, so that a pushed record has a peer to
            // reach.
            await(() -> a.swarm.connections.get(b.peerId), connection -> connection != null && connection.isConnected());
            Supplier<IpnsEntity> kept = () -> b.swarm.env.pageStore.getIpnsEntity(a.peerId.getBytes());

            InitApplication.setServerName(app, "kitchen");
            // B may hold no record yet during the first wait, hence the null check; the second
            // wait needs none because a record is held by then.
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
            // Only B is closed; A is the app's shared node from getInstance.
            b.close();
        }
    }

    /**
     * Record values are the server name as UTF-8 bytes.
     */
    static String text(IpnsEntity entity) {
        return new String(entity.value, StandardCharsets.UTF_8);
    }
}
