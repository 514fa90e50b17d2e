/*
 * Runs one daemon receive thread per UDP socket, reading datagrams and routing each by its
 * destination connection id to an entry of one shared table. Client connections fill the table
 * through registerConnection, and a listening handler adds server candidates itself. A static map
 * keeps one handler per socket, and of returns it or starts a non-listening one. When the socket
 * closes, the loop ends, removes the handler from the map and closes every connection still in the
 * table.
 */
package app.connection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.X509TrustManager;

import app.core.ConnectionCallback;
import app.core.ConnectionSettings;
import app.core.StreamHandlerFactory;
import app.core.Version;
import app.tls.TlsServerFactory;

/**
 * The receive loop of one UDP socket and its table of connections by connection id. Datagrams go
 * to the connection their destination id names. On a listening socket (one with a TLS server
 * factory) an unknown Initial of at least 1200 bytes starts a ServerConnectionCandidate. Client
 * connections that share the socket are in the same table.
 */
public final class ConnectionHandler {
    /**
     * One handler per socket. The method of locks this map so that two of its callers cannot both
     * start a handler for the same socket.
     */
    static final Map<DatagramSocket, ConnectionHandler> HANDLERS = new ConcurrentHashMap<>();

    public final DatagramSocket socket;
    /**
     * Keyed by destination connection id, so one connection may sit under several keys; deregister
     * therefore removes entries by value, not by key.
     */
    public final Map<ConnectionSource, Connection> connections = new ConcurrentHashMap<>();
    final TlsServerFactory tlsServerFactory;
    final X509TrustManager trustManager;
    final ConnectionSettings limits;
    final ConnectionCallback onConnection;
    final StreamHandlerFactory streamFactory;

    /**
     * Listens on the socket: inbound connections authenticate their client with the trust
     * manager, get the stream factory's consumers for the streams the client opens, and are handed
     * to onConnection once connected.
     */
    public ConnectionHandler(DatagramSocket socket, TlsServerFactory tlsServerFactory, X509TrustManager trustManager,
                             ConnectionSettings limits, ConnectionCallback onConnection, StreamHandlerFactory streamFactory) {
        this.socket = socket;
        this.tlsServerFactory = tlsServerFactory;
        this.trustManager = trustManager;
        this.limits = limits;
        this.onConnection = onConnection;
        this.streamFactory = streamFactory;
        // Registered before the thread starts, so of finds this handler; as a daemon, the thread
        // does not keep the JVM running.
        HANDLERS.put(socket, this);
        Thread thread = new Thread(this::run, "quic-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    /** The handler of the socket; one that takes no inbound connections is started if none is. */
    public static ConnectionHandler of(DatagramSocket socket) {
        synchronized (HANDLERS) {
            ConnectionHandler handler = HANDLERS.get(socket);
            return handler != null ? handler : new ConnectionHandler(socket, null, null, null, null, null);
        }
    }

    void run() {
        // One buffer serves every receive, so each datagram is copied out at its own length before
        // dispatch, because the next receive overwrites it.
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            // A fresh packet each time, because receive shrinks the packet's length to the
            // datagram it got, and a reused packet would cap the next one at that size.
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                break;
            }
            try {
                // A datagram too short for its header throws out of dispatch and is dropped by the
                // catch below; the loop goes on.
                dispatch(Instant.now(), ByteBuffer.wrap(Arrays.copyOf(buffer, packet.getLength())),
                        (InetSocketAddress) packet.getSocketAddress());
            } catch (RuntimeException e) {
                // A datagram that cannot be read is dropped.
            }
        }
        // The two-argument remove takes out only this handler, never one registered later for the
        // same socket.
        HANDLERS.remove(socket, this);
        connections.values().forEach(Connection::close);
    }

    void dispatch(Instant time, ByteBuffer datagram, InetSocketAddress sender) {
        // Long header layout: first byte, 4-byte version, length byte at 5, destination id from 6;
        // a length of 8 gives bytes 6 to 13. A short header carries no length, so its id is the
        // fixed CONNECTION_ID_LENGTH (4) bytes after the first byte.
        byte first = datagram.get(0);
        boolean longHeader = (first & 0x80) != 0;
        byte[] destination = longHeader
                ? Arrays.copyOfRange(datagram.array(), 6, 6 + (datagram.get(5) & 0xff))
                : Arrays.copyOfRange(datagram.array(), 1, 1 + app.core.Connection.CONNECTION_ID_LENGTH);
        ConnectionSource key = new ConnectionSource(destination);
        Connection connection = connections.get(key);
        // Candidates are created only by a listening handler, only for an unknown id in a
        // long-header packet, and only when the datagram has at least 1200 bytes; any other
        // unknown datagram is dropped.
        if (connection == null && longHeader && tlsServerFactory != null && datagram.limit() >= 1200) {
            Version version = new Version(datagram.getInt(1));
            // The version sits in bytes 1 to 4; any version other than v1 or v2 is dropped without
            // an answer.
            if (!version.isV1V2()) {
                return;
            }
            connection = new ServerConnectionCandidate(trustManager, socket, tlsServerFactory, false, limits, this,
                    onConnection, streamFactory, version, sender, destination);
            // Keyed by the destination id the client chose, so its next Initials reach the same
            // candidate.
            connections.put(key, connection);
        }
        if (connection != null) {
            connection.receive(time, datagram);
        }
    }

    public void registerConnection(Connection connection, byte[] connectionId) {
        connections.put(new ConnectionSource(connectionId), connection);
    }

    public void discardCandidate(ServerConnectionCandidate candidate, byte[] connectionId) {
        // Removes the entry only while the id still maps to this candidate, so a newer entry under
        // the same id stays.
        connections.remove(new ConnectionSource(connectionId), candidate);
    }

    /** Removes every entry that leads to the connection. */
    public void deregister(app.core.Connection connection) {
        // Compares by identity, and also removes candidates whose current connection is this one,
        // so no key of the connection outlives it.
        connections.values().removeIf(entry -> entry == connection
                || (entry instanceof ServerConnectionCandidate && ((ServerConnectionCandidate) entry).currentConnection.get() == connection));
    }

    /** Stops listening: closes the socket, and with it the connections on it. */
    public void close() {
        socket.close();
    }
}
