package milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import core.Connection;
import core.ConnectionParams;
import core.Stream;
import core.StreamHandler;
import elnedor.Multiaddr;
import lanvirel.session.ConnectionAdapter;
import melvovia.pb.Melvovia$MelvoVia;
import quic.QuicConnection;
import session.NodeTest;
import session.Session;
import varint.VarInt;

/**
 * A and B on loopback, B connected to A: B opens the hole punch, A answers. A loopback IP is not
 * public, so the code refuses it for punching; a name counts as public, so the nodes' own addresses
 * are given by name.
 */
@RunWith(RobolectricTestRunner.class)
public class MilerixProtocolTest {
    Session a;
    Session b;
    Connection toA;

    @Before
    public void connect() throws Exception {
        a = NodeTest.node();
        b = NodeTest.node();
        toA = b.swarm.dial(Multiaddr.parse(a.getAddresses().get(0).toString()), new ConnectionParams(10, false));
    }

    @After
    public void close() {
        b.close();
        a.close();
    }

    static Multiaddr byName(Session node) throws Exception {
        return Multiaddr.parse("/dns4/localhost/udp/" + node.listener.socket.getLocalPort() + "/quic-v1/p2p/" + node.peerId);
    }

    /** The node's own dial to the peer, from its listening socket to the peer's. */
    static boolean dialled(Session node, Session peer) {
        return node.streams.stream().anyMatch(connection -> connection.isConnected()
                && ((ConnectionAdapter) connection).connection instanceof QuicConnection
                && connection.getPeerId().equals(peer.peerId)
                && connection.getLocalAddress().getPort() == node.listener.socket.getLocalPort()
                && connection.getRemoteAddress().getPort() == peer.listener.socket.getLocalPort());
    }

    @Test
    public void connectAndSyncEndInDirectConnectionsDialledFromTheListeningSockets() throws Exception {
        a.ownAddress.set(byName(a));
        b.ownAddress.set(byName(b));
        MilerixStreamHandler.punch(b, toA).get(30, TimeUnit.SECONDS);
        assertTrue(dialled(b, a));
        long deadline = System.currentTimeMillis() + 20_000;
        while (!dialled(a, b) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(dialled(a, b));
    }

    @Test
    public void aConnectWithNoUsableAddressIsRefused() throws Exception {
        a.ownAddress.set(byName(a));
        b.ownAddress.set(b.getAddresses().get(0));
        assertThrows(ExecutionException.class, () -> MilerixStreamHandler.punch(b, toA).get(30, TimeUnit.SECONDS));
        assertFalse(dialled(b, a));
        assertFalse(dialled(a, b));
    }

    @Test
    public void aWrongMessageTypeAborts() throws Exception {
        a.ownAddress.set(byName(a));
        List<Melvovia$MelvoVia> received = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> ended = new CompletableFuture<>();
        Stream stream = toA.createStream(new StreamHandler() {
            public void data(Stream stream, ByteBuffer message) throws Exception {
                received.add(Melvovia$MelvoVia.parseFrom(message.array()));
                stream.writeAsync(VarInt.encodeMessage(Melvovia$MelvoVia.newBuilder().setType(Melvovia$MelvoVia.Type.SYNC).build()));
            }

            public void protocol(Stream stream, String token) {
            }

            public void terminated() {
                ended.complete(null);
            }

            public void error(Stream stream, Throwable error) {
            }
        }).get(10, TimeUnit.SECONDS);
        stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", "/lanvirel/milerix"));
        ended.get(20, TimeUnit.SECONDS);
        assertEquals(1, received.size());
        assertEquals(Melvovia$MelvoVia.Type.CONNECT, received.get(0).getType());
        assertFalse(dialled(a, b));
    }
}
