/*
 * Stores multiaddrs of two peers, one of them twice, in a PeerStore over an in-memory Room
 * database. It checks that each distinct address is kept once and that getRandomMultiaddrs returns
 * them up to its limit.
 */
package core;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import multiformats.Multiaddr;
import multiformats.PeerId;
import threads.lite.peerstore.PeerDatabase;

@RunWith(RobolectricTestRunner.class)
public class PeerStoreTest {

    @Test
    public void peersAddressesAreStoredOnceAndGivenBackForDialling() throws Exception {
        PeerStore peers = new PeerStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PeerDatabase.class).allowMainThreadQueries().build());
        PeerId one = PeerId.fromPubKey(new byte[36]);
        PeerId two = PeerId.fromPubKey(new byte[300]);
        Multiaddr a = Multiaddr.fromInetAddress(one, InetAddress.getByName("10.0.0.1"), 4001);
        Multiaddr b = Multiaddr.fromInetAddress(one, InetAddress.getByName("::1"), 4002);
        // Covers an IPv4, an IPv6 and a DNS QUIC address, so all three forms must be stored and
        // returned.
        Multiaddr c = Multiaddr.parse("/dns4/example.com/udp/4001/quic-v1/p2p/" + two);
        for (Multiaddr multiaddr : List.of(a, b, c, a)) {
            peers.storeMultiaddr(multiaddr);
        }
        List<Multiaddr> all = peers.getRandomMultiaddrs(10);
        // There were four stores but there are three rows: the second store of a adds nothing.
        assertEquals(3, all.size());
        assertEquals(Set.of(a, b, c), new HashSet<>(all));
        assertEquals(2, peers.getRandomMultiaddrs(2).size());
    }
}
