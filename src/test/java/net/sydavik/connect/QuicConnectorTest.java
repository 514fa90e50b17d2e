/*
 * Tests QUIC connections between a client built by QuicConnector and a ConnectionHandler listener,
 * each side with its own Ed25519 identity whose certificate yields its peer id. listen starts the
 * listener before each test. The listener hands every accepted connection to the accepted queue
 * and gives each incoming stream a handler from answering, which fills receivedByServer and
 * resetSeen. dial registers each client so that stop closes it, and exchange drives one stream to
 * its answer. Some tests put forwarding sockets between the two sides or forge server packets to
 * test loss and repeated frames.
 */
package net.sydavik.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.connection.ConnectionHandler;
import app.connection.ServerConnection;
import app.core.ConnectionSettings;
import app.core.StreamData;
import app.core.StreamHandle;
import app.tls.TlsServerFactory;
import core.ConnectionParams;
import multiformats.Multiaddr;
import multiformats.PeerId;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.PeerTrustManager;
import quic.QuicConnection;
import tech.kwik.core.common.EncryptionLevel;
import tech.kwik.core.frame.HandshakeDoneFrame;
import tech.kwik.core.frame.StreamFrame;
import tech.kwik.core.generic.VariableLengthInteger;
import tech.kwik.core.packet.ShortHeaderPacket;

/** Two endpoints on loopback, each with its own identity key and certificate. */
public class QuicConnectorTest {
    /**
     * Filled by the listener with each connection it accepts, in order.
     */
    final LinkedBlockingQueue<ServerConnection> accepted = new LinkedBlockingQueue<>();
    /**
     * For each stream id, the bytes the server read on that stream; the future completes when the
     * stream's final data arrives.
     */
    final Map<Integer, CompletableFuture<byte[]>> receivedByServer = new ConcurrentHashMap<>();
    /**
     * Completed with the id of the first stream the server saw reset; later resets leave it
     * unchanged.
     */
    final CompletableFuture<Integer> resetSeen = new CompletableFuture<>();
    CertificateAuthenticator server;
    CertificateAuthenticator client;
    ConnectionHandler listener;
    final List<QuicConnection> clients = new ArrayList<>();

    static CertificateAuthenticator identity() throws Exception {
        return new CertificateAuthenticator(KeyPairGenerator.getInstance("Ed25519").generateKeyPair());
    }

    /** The server answers each stream, once its end arrives, with the number of bytes it got. */
    Consumer<StreamData> answering(StreamHandle stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // computeIfAbsent registers the future as soon as the stream is handed over, so a test can
        // look it up by id.
        CompletableFuture<byte[]> done = receivedByServer.computeIfAbsent(stream.getId(), id -> new CompletableFuture<>());
        return data -> {
            // A terminated stream is a reset from the client. It completes resetSeen and skips the
            // data path.
            if (data.isTerminated()) {
                resetSeen.complete(stream.getId());
                return;
            }
            ByteBuffer buffer = data.getData();
            // Copies from the buffer's position for its remaining bytes, so only the unread part
            // is added.
            bytes.write(buffer.array(), buffer.position(), buffer.remaining());
            // On the final piece the server answers with the total count, for example "got
            // 1048576" for one mebibyte, and then closes its side.
            if (data.isFinal()) {
                done.complete(bytes.toByteArray());
                stream.write(("got " + bytes.size()).getBytes(StandardCharsets.US_ASCII));
                stream.close();
            }
        };
    }

    @Before
    public void listen() throws Exception {
        server = identity();
        client = identity();
        // Bound to an ephemeral loopback port; tests dial listener.socket.getLocalPort().
        listener = new ConnectionHandler(new DatagramSocket(0, InetAddress.getLoopbackAddress()),
                new TlsServerFactory(server.certificate, server.privateKey), new PeerTrustManager(),
                new ConnectionSettings(10, 64 * 1024, 256 * 1024, 10_000), accepted::add, this::answering);
    }

    @After
    public void stop() {
        clients.forEach(QuicConnection::close);
        listener.close();
    }

    /**
     * The client expects the server's certificate to yield peerId, and aWrongPeerIdIsRefused shows
     * that a mismatch fails the dial.
     */
    QuicConnection dial(PeerId peerId, int port, int timeoutSeconds) throws Exception {
        Multiaddr address = Multiaddr.fromSocketAddress(peerId, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        QuicConnection connection = QuicConnector.createConnection(stream -> data -> { }, address,
                new ConnectionParams(timeoutSeconds, false), client, null);
        // Registered before connect, so stop closes it even if connect throws.
        clients.add(connection);
        connection.connect();
        return connection;
    }

    static PeerId peerId(CertificateAuthenticator node) throws Exception {
        return CertificateAuthenticator.extractPeerId(node.certificate);
    }

    /** Opens a stream, writes the bytes in pieces, closes it and gives the server's answer. */
    static CompletableFuture<String> exchange(QuicConnection connection, byte[] bytes) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The handler collects everything the server sends and completes the answer on the final
        // piece.
        StreamHandle stream = connection.openStream(s -> data -> {
            ByteBuffer buffer = data.getData();
            received.write(buffer.array(), buffer.position(), buffer.remaining());
            if (data.isFinal()) {
                answer.complete(received.toString(StandardCharsets.US_ASCII));
            }
        }).get(5, TimeUnit.SECONDS);
        // Writes in pieces of 10,000 bytes, so one mebibyte goes as 104 full pieces and a last
        // piece of 8,576 bytes.
        for (int offset = 0; offset < bytes.length; offset += 10_000) {
            stream.write(java.util.Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + 10_000)));
        }
        // Closing ends the stream, and that is what makes the server send its count.
        stream.close();
        return answer;
    }

    @Test(timeout = 60_000)
    public void peersLearnEachOthersIdAndAStreamCarriesDataBothWays() throws Exception {
        QuicConnection connection = dial(peerId(server), listener.socket.getLocalPort(), 5);
        assertEquals(peerId(server), connection.remotePeerId);
        // The server side learns the client's peer id from the client's certificate.
        ServerConnection inbound = accepted.poll(5, TimeUnit.SECONDS);
        assertEquals(peerId(client), inbound.remotePeerId);

        byte[] mebibyte = new byte[1 << 20];
        new Random(7).nextBytes(mebibyte);
        CompletableFuture<String> answer = exchange(connection, mebibyte);
        assertEquals("got " + mebibyte.length, answer.get(30, TimeUnit.SECONDS));
        // Stream 0 is the first stream a QUIC client opens, so the server's record for it must
        // match the bytes that were sent.
        assertArrayEquals(mebibyte, receivedByServer.get(0).get(1, TimeUnit.SECONDS));
    }

    @Test(timeout = 60_000)
    public void severalStreamsRunAtOnce() throws Exception {
        QuicConnection connection = dial(peerId(server), listener.socket.getLocalPort(), 5);
        List<CompletableFuture<String>> answers = new ArrayList<>();
        // All eight streams are opened and written before any answer is awaited, so they run
        // together. Stream i carries i × 50,000 bytes and must get back its own count.
        for (int i = 1; i <= 8; i++) {
            answers.add(exchange(connection, new byte[i * 50_000]));
        }
        for (int i = 1; i <= 8; i++) {
            assertEquals("got " + i * 50_000, answers.get(i - 1).get(30, TimeUnit.SECONDS));
        }
    }

    /** Where a relayed datagram goes; null drops it. */
    interface Route {
        SocketAddress apply(DatagramPacket packet) throws Exception;
    }

    /** Forwards each datagram received on one socket from the other, to the address its route gives. */
    static void forward(DatagramSocket from, DatagramSocket to, Route target) {
        // Runs as a daemon thread so it never keeps the JVM alive. It ends when either socket is
        // closed and receive or send throws.
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
                    from.receive(packet);
                    SocketAddress address = target.apply(packet);
                    if (address != null) {
                        // Sends only the received length, not the whole 1500-byte buffer.
                        to.send(new DatagramPacket(packet.getData(), packet.getLength(), address));
                    }
                }
            } catch (Exception closed) {
                // the socket is closed: the relay ends
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Whether the datagram holds a Handshake packet of 200 bytes or more (alone or after an Initial). */
    static boolean holdsHandshakeFlight(DatagramPacket datagram) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(datagram.getData(), 0, datagram.getLength());
        // Walks packets coalesced in the datagram. The loop stops at a short-header packet, whose
        // first bit is 0, or when too few bytes remain.
        while (buffer.remaining() > 7 && (buffer.get(buffer.position()) & 0x80) != 0) {
            // Bits 4 and 5 of the first byte give the long-header type: 0 is Initial and 2 is
            // Handshake.
            int type = (buffer.get() & 0x30) >> 4;
            // Skips the four-byte version.
            buffer.position(buffer.position() + 4);
            // Skips the destination and then the source connection id, each of which follows its
            // one-byte length.
            for (int ids = 0; ids < 2; ids++) {
                int idLength = buffer.get();
                buffer.position(buffer.position() + idLength);
            }
            // Only an Initial packet carries a token, after a variable-length count.
            if (type == 0) {
                int tokenLength = VariableLengthInteger.parse(buffer);
                buffer.position(buffer.position() + tokenLength);
            }
            // The length covers the packet number and the payload, so skipping it lands on the
            // next coalesced packet. Math.min stops at the end of the datagram.
            int length = VariableLengthInteger.parse(buffer);
            if (type == 2 && length >= 200) {
                return true;
            }
            buffer.position(Math.min(buffer.limit(), buffer.position() + length));
        }
        return false;
    }

    @Test(timeout = 30_000)
    public void aLostClientHandshakeFlightIsSentAgain() throws Exception {
        // The listener's real address, where the client-to-server relay sends.
        InetSocketAddress serverAddress = new InetSocketAddress(InetAddress.getLoopbackAddress(), listener.socket.getLocalPort());
        AtomicBoolean dropped = new AtomicBoolean();
        CompletableFuture<SocketAddress> clientAddress = new CompletableFuture<>();
        try (DatagramSocket clientSide = new DatagramSocket(0, InetAddress.getLoopbackAddress());
             DatagramSocket serverSide = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // The client's first datagram with its Handshake flight (certificate and Finished) is
            // dropped.
            forward(clientSide, serverSide, packet -> {
                // Records the client's address from its first datagram so that replies can be sent
                // back; later complete calls do nothing.
                clientAddress.complete(packet.getSocketAddress());
                // getAndSet drops only the first matching datagram. Every later one,
                // retransmissions included, goes through.
                return holdsHandshakeFlight(packet) && !dropped.getAndSet(true) ? null : serverAddress;
            });
            // Server datagrams go back to the recorded client address. getNow gives null, which
            // drops the datagram, if no client address is known yet.
            forward(serverSide, clientSide, packet -> clientAddress.getNow(null));
            // The client dials the relay socket but still expects the server's peer id, so the
            // handshake passes through the relay unchanged.
            QuicConnection connection = dial(peerId(server), clientSide.getLocalPort(), 5);
            // An answer within five seconds shows that the client sent its Handshake flight again
            // and the connection completed.
            assertEquals("got 1000", exchange(connection, new byte[1000]).get(5, TimeUnit.SECONDS));
            assertTrue(dropped.get());
        }
    }

    @Test(timeout = 30_000)
    public void framesBehindARepeatedHandshakeDoneStillAct() throws Exception {
        QuicConnection connection = dial(peerId(server), listener.socket.getLocalPort(), 5);
        // A first round trip makes sure the handshake is done before any frames are forged.
        assertEquals("got 1", exchange(connection, new byte[1]).get(5, TimeUnit.SECONDS));
        CompletableFuture<String> received = new CompletableFuture<>();
        StreamHandle stream = connection.openStream(s -> data -> received.complete(
                StandardCharsets.US_ASCII.decode(data.getData()).toString())).get(5, TimeUnit.SECONDS);
        // The server's HANDSHAKE_DONE again, twice, the second time with data on the client's stream
        // behind it; each packet is sent until the data arrives, as a datagram may be lost.
        tech.kwik.core.impl.Version version = connection.versionHolder.getVersion();
        // Runs up to five rounds using packet numbers 1000 to 1009 and stops once the data
        // arrives. Each round uses two new numbers, because a packet whose number was already
        // received may be dropped.
        for (int packetNumber = 1000; !received.isDone() && packetNumber < 1010; packetNumber += 2) {
            for (int i = 0; i < 2; i++) {
                // The destination is the client's own connection id, so the client takes the
                // packet as one from the server.
                ShortHeaderPacket packet = new ShortHeaderPacket(version, connection.connectionIdManager.connectionId, new HandshakeDoneFrame(version));
                if (i == 1) {
                    packet.addFrame(new StreamFrame(stream.getId(), "again".getBytes(StandardCharsets.US_ASCII), true));
                }
                packet.setPacketNumber(packetNumber + i);
                // Encrypted with the peer AEAD at the App level, the key the client uses to read
                // the server's packets.
                byte[] bytes = packet.generatePacketBytes(connection.secrets.getPeerAead(EncryptionLevel.App));
                // Sent from the listener's socket, so the packet arrives from the server's
                // address.
                listener.socket.send(new DatagramPacket(bytes, bytes.length, connection.getLocalAddress()));
            }
            try {
                received.get(1, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                // sent again
            }
        }
        // The arrival of "again" shows that the stream frame behind the second HANDSHAKE_DONE was
        // acted on.
        assertEquals("again", received.getNow(null));
    }

    @Test(timeout = 30_000)
    public void aWrongPeerIdIsRefused() throws Exception {
        PeerId other = peerId(identity());
        // The server's certificate does not yield the expected id, so the dial fails with
        // ConnectException.
        assertThrows(ConnectException.class, () -> dial(other, listener.socket.getLocalPort(), 5));
        // No accepted connection shows up within 200 ms.
        assertEquals(null, accepted.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test(timeout = 30_000)
    public void aResetStreamReportsTheReset() throws Exception {
        QuicConnection connection = dial(peerId(server), listener.socket.getLocalPort(), 5);
        StreamHandle stream = connection.openStream(s -> data -> { }).get(5, TimeUnit.SECONDS);
        stream.write(new byte[100]).get(5, TimeUnit.SECONDS);
        stream.sendReset();
        // The server's handler reports the reset through resetSeen, with this stream's id.
        assertEquals(stream.getId(), (int) resetSeen.get(10, TimeUnit.SECONDS));
        // After the reset, a write's future is already failed when it is returned.
        assertTrue(stream.write(new byte[1]).isCompletedExceptionally());
    }

    @Test(timeout = 30_000)
    public void nothingListeningFailsWithinTheTimeout() throws Exception {
        // Binds and then closes a socket to get a loopback port with nothing listening on it.
        DatagramSocket unused = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        int port = unused.getLocalPort();
        unused.close();
        long start = System.nanoTime();
        // With a one-second timeout the dial must throw TimeoutException, and it must do so well
        // within five seconds.
        assertThrows(TimeoutException.class, () -> dial(peerId(server), port, 1));
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
    }
}
