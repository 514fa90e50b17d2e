/*
 * Starts a relay on loopback and two nodes, A and B, with A holding a reservation on the relay,
 * then checks the hole punch between them. The @Before step must finish the reservation before any
 * test dials, because B reaches A only through a circuit address on the relay. Each test calls
 * dialThroughTheRelay to fill toA. Success is judged by dialled, which looks for a direct QUIC
 * connection between the two listening sockets, so a relayed connection never counts. Teardown
 * cancels the reservation timer first, then closes B, A and the relay.
 */
package dcutr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import core.Connection;
import core.ConnectionParams;
import core.Stream;
import core.StreamHandler;
import multiformats.Multiaddr;
import libp2p.session.ChannelFactory;
import libp2p.session.ConnectionAdapter;
import holepunch.pb.Holepunch$HolePunch;
import quic.QuicConnection;
import relay.RelayServer;
import relay.Reservation;
import session.NodeTest;
import session.Session;
import varint.VarInt;

/**
 * A and B on loopback, B connected to A through a relay: B opens the hole punch, A answers. A
 * loopback IP is not public, so the code refuses it for punching; a name counts as public, so the
 * nodes' own addresses are given by name.
 */
@RunWith(RobolectricTestRunner.class)
public class DcutrProtocolTest {
    RelayServer relay;
    Reservation reservation;
    Session a;
    Session b;
    Connection toA;

    @Before
    public void connect() throws Exception {
        relay = new RelayServer(KeyPairGenerator.getInstance("Ed25519").generateKeyPair(),
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        a = NodeTest.node();
        b = NodeTest.node();
        reservation = new Reservation(a.swarm, relay.getAddress());
        // Waits up to 15 seconds for the relay to grant the reservation, since dialling A's
        // circuit address relies on it.
        reservation.reserved.get(15, TimeUnit.SECONDS);
    }

    /** B dials A through the relay; B punches a hole at once if it knows its own address. */
    void dialThroughTheRelay() throws Exception {
        // The circuit address is the relay's address followed by /p2p-circuit/p2p/ and A's peer
        // id, so this connection goes through the relay and not to A's socket.
        toA = b.swarm.dial(Multiaddr.parse(relay.getAddress() + "/p2p-circuit/p2p/" + a.peerId),
                new ConnectionParams(10, false));
        // A relayed connection is expected here; the direct connections that dialled looks for are
        // ConnectionAdapters over QuicConnection instead.
        assertTrue(toA instanceof ChannelFactory);
    }

    @After
    public void close() {
        reservation.timer.cancel();
        b.close();
        a.close();
        relay.close();
    }

    static Multiaddr byName(Session node) throws Exception {
        // Names the node by localhost with its listening UDP port. Per the class note, a name
        // passes the public-address check where the loopback IP would not, so this is an address
        // the punch may use.
        return Multiaddr.parse("/dns4/localhost/udp/" + node.listener.socket.getLocalPort() + "/quic-v1/p2p/" + node.peerId);
    }

    /** The node's own dial to the peer, from its listening socket to the peer's. */
    static boolean dialled(Session node, Session peer) {
        // True only for a live QUIC connection to the peer whose local port is the node's
        // listening port and whose remote port is the peer's. A connection through the relay has
        // the relay's port as its remote port, so it never matches.
        return node.connections.stream().anyMatch(connection -> connection.isConnected()
                && connection instanceof ConnectionAdapter
                && ((ConnectionAdapter) connection).connection instanceof QuicConnection
                && connection.getPeerId().equals(peer.peerId)
                && connection.getLocalAddress().getPort() == node.listener.socket.getLocalPort()
                && connection.getRemoteAddress().getPort() == peer.listener.socket.getLocalPort());
    }

    @Test
    public void connectAndSyncEndInDirectConnectionsDialledFromTheListeningSockets() throws Exception {
        // Both own addresses are set before the dial, so B starts punching as soon as the relayed
        // connection is up.
        a.ownAddress.set(byName(a));
        b.ownAddress.set(byName(b));
        dialThroughTheRelay();
        // Polls every 50 ms for up to 30 seconds until both sides hold a direct connection, then
        // asserts, so a failed punch ends in an assertion rather than a hang.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(dialled(a, b) && dialled(b, a)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(dialled(b, a));
        assertTrue(dialled(a, b));
    }

    @Test
    public void aConnectWithNoUsableAddressIsRefused() throws Exception {
        // Here the relayed connection comes first and the punch is started by hand below. B's own
        // address is taken from getAddresses, a loopback IP that the punch refuses, so the
        // returned future fails and neither side dials.
        dialThroughTheRelay();
        a.ownAddress.set(byName(a));
        b.ownAddress.set(b.getAddresses().get(0));
        assertThrows(ExecutionException.class, () -> DcutrStreamHandler.punch(b, toA).get(30, TimeUnit.SECONDS));
        assertFalse(dialled(b, a));
        assertFalse(dialled(a, b));
    }

    @Test
    public void aWrongMessageTypeAborts() throws Exception {
        dialThroughTheRelay();
        a.ownAddress.set(byName(a));
        List<Holepunch$HolePunch> received = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> ended = new CompletableFuture<>();
        // The test plays B's side by hand. It records each message A sends and answers every one
        // with SYNC, where a reply to CONNECT is due.
        Stream stream = toA.createStream(new StreamHandler() {
            public void data(Stream stream, ByteBuffer message) throws Exception {
                received.add(Holepunch$HolePunch.parseFrom(message.array()));
                stream.writeAsync(VarInt.encodeMessage(Holepunch$HolePunch.newBuilder().setType(Holepunch$HolePunch.Type.SYNC).build()));
            }

            public void protocol(Stream stream, String token) {
            }

            public void terminated() {
                ended.complete(null);
            }

            public void error(Stream stream, Throwable error) {
            }
        }).get(10, TimeUnit.SECONDS);
        // Negotiates multistream and then the dcutr protocol in one write; after that, A's handler
        // drives the stream.
        stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", "/libp2p/dcutr"));
        // The stream ending shows that A gave up. Exactly one message arrived, A's CONNECT, and no
        // direct dial followed.
        ended.get(20, TimeUnit.SECONDS);
        assertEquals(1, received.size());
        assertEquals(Holepunch$HolePunch.Type.CONNECT, received.get(0).getType());
        assertFalse(dialled(a, b));
    }
}
