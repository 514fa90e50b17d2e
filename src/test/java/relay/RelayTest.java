/*
 * Starts a relay server on loopback and checks circuit connections through it. Node A reserves a
 * slot through a Reservation, whose reserved future yields the granted expiry. Node B then dials
 * A's circuit address, which is the relay address followed by /p2p-circuit/p2p/ and A's peer id.
 * Every session, reservation and in-memory Room database a test creates goes into a list, so stop
 * releases it even when an assertion fails. The tests cover identify and a file fetch over the
 * circuit, refusals reported as exception messages, a relay table that points at the wrong node,
 * and renewal past a short lifetime.
 */
package relay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.ipfs.file.FileChunker;
import belrenia.pb.Belrenia$Data;
import blockstore.BlockStore;
import core.Cancellable;
import core.Connection;
import core.ConnectionParams;
import core.PeerInfo;
import core.PeerStore;
import multiformats.Cid;
import multiformats.DagNodeCid;
import multiformats.Multiaddr;
import multiformats.PeerId;
import identify.IdentifyService;
import reader.ChunkReader;
import session.Session;
import telretia.pb.Telretia$PBLink;
import threads.lite.blockstore.BlocksStoreDatabase;
import threads.lite.peerstore.PeerDatabase;
import threads.server.ipfs.IpfsService;

/** A stand-in relay on loopback; node A reserves with it, node B dials A through it. */
@RunWith(RobolectricTestRunner.class)
public class RelayTest {
    static final ConnectionParams PARAMS = new ConnectionParams(10, false);
    RelayServer relay;
    final List<Session> nodes = new ArrayList<>();
    final List<Reservation> reservations = new ArrayList<>();
    final List<RoomDatabase> databases = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and getAddress reports the port actually
        // bound.
        relay = new RelayServer(KeyPairGenerator.getInstance("Ed25519").generateKeyPair(),
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    @After
    public void stop() {
        // Reservation timers are cancelled first, before the sessions, databases and relay they
        // work against are closed.
        reservations.forEach(reservation -> reservation.timer.cancel());
        nodes.forEach(Session::close);
        databases.forEach(RoomDatabase::close);
        relay.close();
    }

    /**
     * Builds a session with its own in-memory block and peer databases, no page store, and an
     * ephemeral loopback port; main-thread queries are allowed because the tests call the stores
     * directly.
     */
    Session node() throws Exception {
        BlocksStoreDatabase blocks = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                BlocksStoreDatabase.class).allowMainThreadQueries().build();
        PeerDatabase peers = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PeerDatabase.class).allowMainThreadQueries().build();
        databases.add(blocks);
        databases.add(peers);
        Session node = new Session(KeyPairGenerator.getInstance("Ed25519").generateKeyPair(), new BlockStore(blocks),
                new PeerStore(peers), null, new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), new HashSet<>());
        nodes.add(node);
        return node;
    }

    /**
     * Starts a reservation for the node with this relay and registers it so stop cancels its
     * timer.
     */
    Reservation reserve(Session node) {
        Reservation reservation = new Reservation(node.swarm, relay.getAddress());
        reservations.add(reservation);
        return reservation;
    }

    /**
     * Builds the circuit address for the target through this relay; a dial to it is forwarded to
     * the target's reservation.
     */
    Multiaddr circuit(PeerId target) throws Exception {
        return Multiaddr.parse(relay.getAddress() + "/p2p-circuit/p2p/" + target);
    }

    /**
     * Turns a deadline into a Cancellable: within(20_000) created at time t reports cancelled once
     * the clock passes t + 20000 ms.
     */
    static Cancellable within(long millis) {
        long end = System.currentTimeMillis() + millis;
        return () -> System.currentTimeMillis() > end;
    }

    /**
     * Walks the DAG depth first from cid and writes data only from leaves, so leaves are emitted
     * in link order and the output is the file's bytes in sequence; each block is fetched over the
     * node's exchange with a 20-second deadline.
     */
    static void fetch(Session node, Cid cid, ByteArrayOutputStream out) throws Exception {
        DagNodeCid block = node.swarm.exchange.fetchBlock(within(20_000), cid);
        if (block.node.getLinksCount() == 0) {
            out.write(Belrenia$Data.parseFrom(block.node.getData()).getData().toByteArray());
        }
        for (Telretia$PBLink link : block.node.getLinksList()) {
            fetch(node, Cid.fromBytes(link.getHash().toByteArray()), out);
        }
    }

    @Test
    public void bDialsTheCircuitAddressOfAReservedNodeThenIdentifiesItAndFetchesAFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The relay address must be in settings before IpfsService is built, because the service
        // reads it at construction to make its reservation; commit writes it synchronously.
        context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(IpfsService.RELAY, relay.getAddress().toString()).commit();
        IpfsService service = new IpfsService(context);
        Session a = service.host;
        nodes.add(a);
        reservations.add(service.reservation);
        // The expiry is in seconds, so it is multiplied by 1000 before being compared with the
        // clock in milliseconds.
        assertTrue(service.reservation.reserved.get(15, TimeUnit.SECONDS).getExpire() * 1000 > System.currentTimeMillis());
        Session b = node();

        Connection toA = b.swarm.dial(circuit(a.peerId), PARAMS);
        assertEquals(a.peerId, toA.getPeerId());
        // A second dial to the same circuit returns the existing connection instead of opening
        // another.
        assertSame(toA, b.swarm.dial(circuit(a.peerId), PARAMS));
        PeerInfo info = IdentifyService.requestPeerInfo(b, toA).get(10, TimeUnit.SECONDS);
        // Identify over the relayed connection must report exactly the protocols registered on A's
        // responder.
        assertEquals(a.getResponder().protocols.keySet(), new HashSet<>(info.protocols));
        // A also holds the relayed connection, keyed by B's peer id.
        assertEquals(b.peerId, a.swarm.connections.get(b.peerId).getPeerId());

        byte[] file = new byte[300_000];
        new Random(5).nextBytes(file);
        // The app's block store takes no queries on the main thread.
        Cid root = a.executor.submit(() -> new FileChunker(a.swarm.env.blockStore, new ChunkReader(
                new ByteArrayInputStream(file), file.length, null)).buildFileNode(new FileChunker.NodeBuilder(), -1).first)
                .get(10, TimeUnit.SECONDS);
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        fetch(b, root, fetched);
        assertArrayEquals(file, fetched.toByteArray());
    }

    @Test
    public void aRefusedReservationADialToAPeerWithoutOneAndAWrongPeerFailTheirRequests() throws Exception {
        Session a = node();
        Session b = node();
        // Marks A so the relay refuses its reservation; the failure reaches the reserved future as
        // the cause of an ExecutionException.
        relay.refused.add(a.peerId);
        ExecutionException refused = assertThrows(ExecutionException.class,
                () -> reserve(a).reserved.get(15, TimeUnit.SECONDS));
        assertEquals("RESERVATION_REFUSED", refused.getCause().getMessage());

        // With no reservation for A, the dial fails with the relay's status as the message, and
        // nothing is stored under A.
        ConnectException none = assertThrows(ConnectException.class, () -> b.swarm.dial(circuit(a.peerId), PARAMS));
        assertEquals("NO_RESERVATION", none.getMessage());
        assertNull(b.swarm.connections.get(a.peerId));

        Session c = node();
        // C's reservation must be granted before its entry can be copied under A's id.
        reserve(c).reserved.get(15, TimeUnit.SECONDS);
        // A relay whose table sends a dial for A to C: the handshake finds C where A was expected.
        relay.reservations.put(a.peerId, relay.reservations.get(c.peerId));
        ConnectException wrong = assertThrows(ConnectException.class, () -> b.swarm.dial(circuit(a.peerId), PARAMS));
        // The handshake catches the substitution, not the relay, and the failed dial leaves no
        // connection under A.
        assertEquals("the peer is " + c.peerId + ", not " + a.peerId, wrong.getMessage());
        assertNull(b.swarm.connections.get(a.peerId));
    }

    @Test
    public void theReservationIsRenewedSoTheNodeStaysReachablePastItsFirstExpiry() throws Exception {
        // A four-second lifetime lets the test wait past the first expiry quickly.
        relay.lifetimeSeconds = 4;
        Session a = node();
        Session b = node();
        Reservation reservation = reserve(a);
        long firstExpiry = reservation.reserved.get(15, TimeUnit.SECONDS).getExpire();
        // Waits until half a second past the first expiry, with the expiry converted to
        // milliseconds, so A can stay reachable only through a renewal.
        while (System.currentTimeMillis() < firstExpiry * 1000 + 500) {
            Thread.sleep(100);
        }
        // Reading reserved again now yields the renewed, later expiry.
        assertTrue(reservation.reserved.get(15, TimeUnit.SECONDS).getExpire() > firstExpiry);
        assertEquals(a.peerId, b.swarm.dial(circuit(a.peerId), PARAMS).getPeerId());
    }
}
