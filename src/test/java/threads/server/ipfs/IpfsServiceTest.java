/*
 * Builds IpfsService twice in each test against the same app settings to check what carries over
 * from one start to the next: the node's peer id, and peers dialled in an earlier run. The
 * settings are committed before each constructor runs, and each host is closed before the next one
 * starts.
 */
package threads.server.ipfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import multiformats.Multiaddr;
import multiformats.PeerId;
import session.NodeTest;
import session.Session;

@RunWith(RobolectricTestRunner.class)
public class IpfsServiceTest {

    @Test
    public void theNodeListensOnThePortOfItsSettingsUnderAnIdentityKeptAcrossStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 lets the system pick a free UDP port; closing the socket frees it for the
        // node to bind right after.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // commit writes synchronously, so the port is stored before the constructor reads the
        // settings.
        context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit().putInt(IpfsService.PORT, port).commit();

        IpfsService first = new IpfsService(context);
        PeerId peerId = first.host.peerId;
        List<Multiaddr> addresses = first.host.getAddresses();
        first.host.close();
        // Only the first address is compared: loopback, the chosen port, QUIC v1, then the peer
        // id.
        assertEquals(List.of("/ip4/127.0.0.1/udp/" + port + "/quic-v1/p2p/" + peerId),
                List.of(addresses.get(0).toString()));

        // Another socket may take the freed port at once: the second start takes any port.
        context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit().putInt(IpfsService.PORT, 0).commit();
        IpfsService second = new IpfsService(context);
        second.host.close();
        // The peer id stays the same while the port changes, so the identity must come from stored
        // state.
        assertEquals(peerId, second.host.peerId);
    }

    /** A peer the node dialled (a bootstrap peer here) is kept, and dialled from the store at the next start. */
    @Test
    public void aPeerDialledInOneRunIsDialledAgainInTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A second node in the same process serves as the bootstrap peer.
        Session peer = NodeTest.node();
        Multiaddr address = peer.getAddresses().get(0);
        try {
            context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit()
                    .putStringSet(IpfsService.BOOTSTRAP, Set.of(address.toString())).commit();
            IpfsService first = new IpfsService(context);
            long deadline = System.currentTimeMillis() + 30_000;
            // Each peer-store check runs off the calling thread with a 10 s bound, and the loop
            // repeats for up to 30 s until the address is among up to 100 random stored addresses.
            while (!Executors.newSingleThreadExecutor().submit(() -> first.host.swarm.getPeerStore()
                    .getRandomMultiaddrs(100).contains(address)).get(10, TimeUnit.SECONDS)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            first.host.close();

            // With the bootstrap set removed, the second start can reach the peer only from its
            // stored peers.
            context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit()
                    .remove(IpfsService.BOOTSTRAP).commit();
            IpfsService second = new IpfsService(context);
            // The node's own listening port, which lets the peer tell this node's connection from
            // others.
            int port = second.host.listener.socket.getLocalPort();
            deadline = System.currentTimeMillis() + 30_000;
            while (!dialledBy(peer, second.host, port) && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            second.host.close();
            assertTrue(dialledBy(peer, second.host, port));
        } finally {
            peer.close();
        }
    }

    static boolean dialledBy(Session peer, Session node, int port) {
        // Counts as dialled when a connection at the peer has the node's peer id and a remote port
        // equal to the node's listening port.
        return peer.connections.stream().anyMatch(connection -> connection.getPeerId().equals(node.peerId)
                && connection.getRemoteAddress().getPort() == port);
    }
}
