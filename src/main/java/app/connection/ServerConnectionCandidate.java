/*
 * Represents a server connection that is not yet set up. The first datagram is checked and
 * decrypted with Initial keys derived from connectionId, and a ServerConnection is then built from
 * the parsed packet. receive checks currentConnection first: once startConnection has set it,
 * every later datagram goes straight to that connection. If parsing or starting throws, the
 * candidate asks the event handler to discard it. close and isClosed do nothing.
 */
package app.connection;

import app.cid.ConnectionIdManager;
import app.core.ConnectionSettings;
import app.core.ConnectionCallback;
import app.core.EncryptionLevel;
import app.core.InvalidPacketException;
import app.core.PacketException;
import app.stream.Stream;
import app.core.StreamData;
import app.core.Version;
import app.core.VersionHolder;
import app.crypto.ConnectionSecrets;
import app.packet.InitialPacket;
import app.tls.TlsServerFactory;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.net.ssl.X509TrustManager;

import app.util.NetUtil;

public final class ServerConnectionCandidate implements Connection {

    /**
     * Empty until startConnection runs. An AtomicReference is used, so the value is visible across
     * threads.
     */
    public final AtomicReference<ServerConnection> currentConnection = new AtomicReference<>();
    /**
     * Initial keys are derived from this ID in parseInitial. It also labels the candidate in
     * toString and when it is discarded.
     */
    public final byte[] connectionId;
    public final TlsServerFactory tlsServerFactory;
    public final DatagramSocket socket;
    public final ConnectionHandler eventHandler;
    public final InetSocketAddress remoteAddress;
    public final ConnectionSettings limits;
    public final boolean useRetry;
    public final Consumer<ServerConnection> onConnection;
    public final Version version;
    public final Function<Stream, Consumer<StreamData>> streamFactory;
    public final int connectionIdLength;
    public final X509TrustManager trustManager;
    public final int initialRtt;

    public ServerConnectionCandidate(X509TrustManager x509TrustManager,
                                     DatagramSocket datagramSocket,
                                     TlsServerFactory tlsServerFactory,
                                     boolean useRetry,
                                     ConnectionSettings limits,
                                     ConnectionHandler eventHandler,
                                     ConnectionCallback onConnection,
                                     Function function, Version version,
                                     InetSocketAddress inetSocketAddress,
                                     byte[] connectionId) {
        this.trustManager = x509TrustManager;
        this.tlsServerFactory = tlsServerFactory;
        this.useRetry = useRetry;
        this.limits = limits;
        // The length is the fixed constant from app.core.Connection, not a constructor argument.
        this.connectionIdLength = app.core.Connection.CONNECTION_ID_LENGTH;
        this.eventHandler = eventHandler;
        this.onConnection = onConnection;
        this.streamFactory = function;
        this.socket = datagramSocket;
        // A fixed initial round-trip value of 100, passed to every connection this candidate
        // creates.
        this.initialRtt = 100;
        this.version = version;
        this.remoteAddress = inetSocketAddress;
        this.connectionId = connectionId;
    }

    @Override
    public final void close() {
    }

    @Override
    public final boolean isClosed() {
        return false;
    }

    @Override
    public final void receive(Instant instant, ByteBuffer byteBuffer) {
        // Once a connection exists, the datagram is handed over unparsed with a null initial
        // packet.
        ServerConnection atomicReferenceValue = this.currentConnection.get();
        if (atomicReferenceValue != null) {
            atomicReferenceValue.processDatagram(instant, byteBuffer, null);
            return;
        }
        // Any exception from parsing or starting the connection, not only a packet error, discards
        // the candidate.
        try {
            InitialPacket parseInitial = parseInitial(byteBuffer);
            int position = byteBuffer.position();
            int remaining = byteBuffer.remaining();
            ((Buffer) byteBuffer).rewind();
            startConnection(parseInitial, instant, byteBuffer);
        } catch (Exception e) {
            // The candidate is discarded under its own connectionId.
            this.eventHandler.discardCandidate(this, this.connectionId);
        }
    }

    /**
     * The connection takes its version and both connection IDs from the parsed Initial packet and
     * the rest from this candidate's fields. It is then processed and registered.
     */
    public final void startConnection(InitialPacket initialPacket, Instant instant, ByteBuffer data) {
        ConnectionIdManager session;
        Version packetVersion = initialPacket.version;
        byte[] sourceConnectionId = initialPacket.sourceConnectionId;
        ServerConnection connection = new ServerConnection(
                packetVersion,
                this.trustManager,
                this.socket,
                this.remoteAddress,
                initialPacket.destinationConnectionId,
                sourceConnectionId,
                this.connectionIdLength, this.tlsServerFactory,
                this.useRetry,
                this.limits,
                this.initialRtt,
                this.eventHandler,
                this.onConnection,
                this.streamFactory);
        // The connection is set before processDatagram, so a datagram arriving during processing
        // is forwarded to it instead of being parsed as a new Initial.
        this.currentConnection.set(connection);
        packetVersion.toString();
        NetUtil.toHex(sourceConnectionId);
        this.remoteAddress.getAddress().getHostAddress();
        session = connection.connectionIdManager;
        NetUtil.toHex(session.connectionId);
        // The connection receives the parsed packet together with the rewound datagram.
        connection.processDatagram(instant, data, initialPacket);
        // Registration happens only after the first datagram is processed. It uses the ID held by
        // the connection's own ConnectionIdManager, not the candidate's connectionId.
        byte[] trace = session.connectionId;
        this.eventHandler.registerConnection(connection, trace);
    }

    @Override
    public final String toString() {
        return "ServerConnectionCandidate[" + NetUtil.toHex(this.connectionId) + "]";
    }

    /**
     * Throws InvalidPacketException when the size, fixed-bit or type check fails. Otherwise it
     * decrypts and parses the packet with Initial keys.
     */
    public final InitialPacket parseInitial(ByteBuffer buffer) throws PacketException, InvalidPacketException {
        // Uses limit rather than remaining, so the whole datagram size counts regardless of
        // position: a 1199-byte datagram is rejected and a 1200-byte one passes.
        int remaining = buffer.limit();
        int minimumSize = 1200;
        if (remaining < minimumSize) {
            throw new InvalidPacketException("Initial packets is carried in a datagram that is smaller than " + minimumSize + " (" + buffer.limit() + ")");
        }
        // The first byte is read and then rewound so that parse starts at the header.
        int firstByte = buffer.get();
        ((Buffer) buffer).rewind();
        // Bit 64 must be set: a first byte of 0xC0 passes this check and 0x80 is rejected.
        if ((firstByte & 64) != 64) {
            throw new InvalidPacketException();
        }
        // Bits 4 and 5 give the type: first byte 0xC0 gives 0 and 0xD0 gives 1.
        int packetType = (firstByte & 48) >> 4;
        // The candidate's configured version is used, not one read from the packet.
        Version version = this.version;
        // the type bits of an Initial packet depend on the version
        if (!(version.isV2() ? packetType == 1 : packetType == 0)) {
            throw new InvalidPacketException();
        }
        InitialPacket initialPacket = new InitialPacket(version);
        ConnectionSecrets secrets = new ConnectionSecrets(new VersionHolder(version), 2);
        // Keys must be computed before getKeys is called for the Initial level.
        secrets.computeInitialKeys(this.connectionId);
        initialPacket.parse(buffer, secrets.getKeys(EncryptionLevel.Initial), 0L, 0);
        return initialPacket;
    }
}
