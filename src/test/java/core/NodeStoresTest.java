package core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import elnedor.Multiaddr;
import elnedor.PeerId;
import pagestore.PageStore;
import threads.lite.core.IpnsEntity;
import threads.lite.pagestore.PageDatabase;
import threads.lite.peerstore.PeerDatabase;

@RunWith(RobolectricTestRunner.class)
public class NodeStoresTest {

    @Test
    public void peersAddressesAreStoredOnceAndGivenBackForDialling() throws Exception {
        PeerStore peers = new PeerStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PeerDatabase.class).allowMainThreadQueries().build());
        PeerId one = PeerId.fromPubKey(new byte[36]);
        PeerId two = PeerId.fromPubKey(new byte[300]);
        Multiaddr a = Multiaddr.fromInetAddress(one, InetAddress.getByName("10.0.0.1"), 4001);
        Multiaddr b = Multiaddr.fromInetAddress(one, InetAddress.getByName("::1"), 4002);
        Multiaddr c = Multiaddr.parse("/dns4/example.com/udp/4001/quic-v1/p2p/" + two);
        for (Multiaddr multiaddr : List.of(a, b, c, a)) {
            peers.storeMultiaddr(multiaddr);
        }
        assertEquals(Set.of(a, b, c), new HashSet<>(peers.getRandomMultiaddrs(10)));
        assertEquals(2, peers.getRandomMultiaddrs(2).size());
    }

    @Test
    public void anIpnsEntityIsStoredReplacedAndReadByPeerId() {
        PageStore pages = new PageStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PageDatabase.class).allowMainThreadQueries().build());
        byte[] peerId = PeerId.fromPubKey(new byte[36]).getBytes();
        pages.storeIpnsEntity(new IpnsEntity(peerId, "ipns", 1, null, 100, null));
        pages.storeIpnsEntity(new IpnsEntity(peerId, "ipns", 2, new byte[]{7}, 200, "home"));

        IpnsEntity entity = pages.getIpnsEntity(peerId.clone());
        assertEquals(2, entity.sequence);
        assertArrayEquals(new byte[]{7}, entity.value);
        assertEquals(200, entity.eol);
        assertEquals("home", entity.name);
        assertNull(pages.getIpnsEntity(new byte[]{1}));
    }
}
