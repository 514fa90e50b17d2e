/*
 * Starts the app's node through IpfsService with local AutonatServer instances as its only
 * bootstrap peers, then checks the NAT type and own address it settles on. Before the node starts,
 * each test changes how the servers answer, through rewrite of the observed address or through
 * dialBacks.
 */
package autonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import core.NatType;
import session.Session;
import threads.server.ipfs.IpfsService;

/** The app's node, started with three stand-in servers as its bootstrap peers on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AutonatServiceTest {
    final List<AutonatServer> servers = new ArrayList<>();
    Session node;

    @After
    public void close() {
        // node is still null if a test failed before startNode assigned it.
        if (node != null) {
            node.close();
        }
        servers.forEach(AutonatServer::close);
    }

    void startServers() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Port 0 lets each server take a free port, which is read back through getAddresses.
            servers.add(new AutonatServer(new InetSocketAddress("127.0.0.1", 0)));
        }
    }

    /** Starts the node and waits until NAT detection has set its NAT type. */
    Session startNode() throws Exception {
        Set<String> bootstrap = new HashSet<>();
        servers.forEach(server -> bootstrap.add(server.getAddresses().get(0).toString()));
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the bootstrap set synchronously, before IpfsService reads its settings.
        context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit()
                .putStringSet(IpfsService.BOOTSTRAP, bootstrap).commit();
        node = new IpfsService(context).host;
        long deadline = System.currentTimeMillis() + 90_000;
        // Polls every 100 ms for up to 90 s; if detection never finishes, natType stays null and
        // the test's asserts fail.
        while (node.natType.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        return node;
    }

    @Test
    public void threeAnswersGiveRestrictedConeAndTheNodesOwnAddress() throws Exception {
        startServers();
        // The local variable shadows the field, which startNode also set so that close can reach
        // the node.
        Session node = startNode();
        assertEquals(NatType.RESTRICTED_CONE, node.natType.get());
        assertEquals(node.getAddresses().get(0), node.ownAddress.get());
    }

    @Test
    public void anotherObservedPortIsSymmetric() throws Exception {
        startServers();
        // Every server reports the port plus one, so the observed port differs from the node's
        // own.
        servers.forEach(server -> server.rewrite = seen -> new InetSocketAddress(seen.getAddress(), seen.getPort() + 1));
        Session node = startNode();
        assertEquals(NatType.SYMMETRIC, node.natType.get());
        assertNull(node.ownAddress.get());
    }

    @Test
    public void observedAddressesThatDisagreeAreUnknown() throws Exception {
        startServers();
        // Only the third server reports another host, so the answers disagree.
        servers.get(2).rewrite = seen -> new InetSocketAddress("127.0.0.2", seen.getPort());
        Session node = startNode();
        assertEquals(NatType.UNKNOWN, node.natType.get());
        assertNull(node.ownAddress.get());
    }

    @Test
    public void anErrorStatusGivesNoVoteSoTwoVotesGiveNoAddress() throws Exception {
        startServers();
        // With dialBacks at 0 the first server gives an error status, leaving two agreeing votes:
        // enough for RESTRICTED_CONE but not for an own address.
        servers.get(0).dialBacks.set(0);
        Session node = startNode();
        assertEquals(NatType.RESTRICTED_CONE, node.natType.get());
        assertNull(node.ownAddress.get());
    }
}
