/*
 * Builds the server half of a connection from the client's first Initial. The constructor must
 * derive Initial keys from the original destination id before the TLS engine and crypto streams
 * exist, and starts the sender last. The engine then writes its messages back through
 * sendHandshake and calls onProtocols while it reads the ClientHello's extensions. Through the
 * base class, it calls onHandshakeFinished once the client's Finished is in.
 */
package app.connection;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.net.ssl.X509TrustManager;

import app.cid.ConnectionIdManager;
import app.core.ConnectionSettings;
import app.core.EncryptionLevel;
import app.core.Version;
import app.frame.Frame;
import app.packet.InitialPacket;
import app.send.FrameSender;
import app.tls.ServerEngine;
import app.tls.TlsServerFactory;
import tech.kwik.agent15.TlsProtocolException;
import tech.kwik.agent15.alert.NoApplicationProtocolAlert;
import tech.kwik.agent15.extension.ApplicationLayerProtocolNegotiationExtension;
import tech.kwik.agent15.handshake.HandshakeMessage;
import tech.kwik.agent15.handshake.ServerHello;
import tech.kwik.core.frame.HandshakeDoneFrame;
import tech.kwik.core.impl.Role;
import tech.kwik.core.impl.TransportParameters;
import tech.kwik.core.packet.PacketMetaData;
import tech.kwik.core.tls.QuicTransportParametersExtension;

/**
 * The server side of a QUIC connection, started by a ServerConnectionCandidate from the client's
 * first Initial. It authenticates the client by its certificate; once the handshake finishes it
 * sends HANDSHAKE_DONE and is handed to onConnection.
 */
public final class ServerConnection extends app.core.Connection {
    /** The application protocol (ALPN) a client must offer. */
    public static final String PROTOCOL = "libp2p";

    public final AtomicReference<String> protocolName = new AtomicReference<>();
    /**
     * The destination id of the client's first Initial. It keys the Initial secrets and goes back
     * in the transport parameters, so the client can check it.
     */
    public final byte[] originalDestinationId;
    final Consumer<ServerConnection> onConnection;
    final ServerEngine engine;

    public ServerConnection(Version version, X509TrustManager trustManager, DatagramSocket socket,
                            InetSocketAddress clientAddress, byte[] originalDestinationId, byte[] clientSourceId,
                            int connectionIdLength, TlsServerFactory tlsServerFactory, boolean retryRequired,
                            ConnectionSettings limits, int initialRtt, ConnectionHandler handler,
                            Consumer<ServerConnection> onConnection, Function streamFactory) {
        // Role 2 is the server side, since kwikRole maps only 1 to Client. This side gets a fresh
        // random id of connectionIdLength bytes, and the peer's id is the client's source id.
        super(2, version, limits, socket, clientAddress, new ConnectionIdManager(connectionIdLength, clientSourceId),
                initialRtt, streamFactory);
        this.originalDestinationId = originalDestinationId;
        this.onConnection = onConnection;
        // Initial keys come first: the candidate's already-parsed Initial and every later Initial
        // are opened with them.
        secrets.computeInitialKeys(originalDestinationId);
        engine = tlsServerFactory.createServerEngine(trustManager, this::sendHandshake, this);
        createCryptoStreams(engine);
        // Started only after the crypto streams it carries exist.
        sender.start();
    }

    void sendHandshake(HandshakeMessage message, Boolean flush) {
        // ServerHello goes out in Initial packets, and every later server handshake message in
        // Handshake packets.
        EncryptionLevel level = message instanceof ServerHello ? EncryptionLevel.Initial : EncryptionLevel.Handshake;
        cryptoStreams[level.ordinal()].write(message, flush);
    }

    public FrameSender getSender() {
        return sender;
    }

    /** Processes a datagram whose first packet, when given, the candidate has already parsed. */
    public void processDatagram(Instant time, ByteBuffer datagram, InitialPacket parsed) {
        if (parsed != null) {
            // The candidate already parsed the first packet. Processing it here and moving the
            // position past its size keeps it from being read twice; receive then takes only the
            // packets coalesced after it.
            processPacket(parsed, new PacketMetaData(time, remoteAddress, 0));
            datagram.position(parsed.getSize());
        }
        receive(time, datagram);
    }

    @Override
    protected void onProtocols(List<String> protocols) throws TlsProtocolException {
        if (!protocols.contains(PROTOCOL)) {
            // A client that does not offer libp2p, including one that sent no ALPN at all, fails
            // the handshake with this alert.
            throw new NoApplicationProtocolAlert(protocols);
        }
        new FunctionAdapter(0, this).apply(PROTOCOL);
        // The server's ALPN choice and transport parameters are added to the engine's extensions
        // while it handles the ClientHello, so they go into its reply.
        TransportParameters parameters = localParameters();
        parameters.setOriginalDestinationConnectionId(originalDestinationId);
        engine.extensions.add(new ApplicationLayerProtocolNegotiationExtension(PROTOCOL));
        engine.extensions.add(new QuicTransportParametersExtension(versionHolder.getVersion(), parameters, Role.Server));
    }

    @Override
    protected void onHandshakeFinished() {
        // Reads the client certificate the engine checked; the peer id comes from it.
        setRemoteCertificate(engine.clientCertificate);
        // Order matters here. HANDSHAKE_DONE is queued and flushed, then this side confirms, drops
        // its Handshake keys, completes the handshake future, and only then hands the connection
        // on.
        sender.send(new HandshakeDone(versionHolder.getVersion()), EncryptionLevel.App, new ConnectionEventConsumer(this, 1));
        sender.flush();
        confirm();
        handshake.complete(this);
        onConnection.accept(this);
    }

    /** HANDSHAKE_DONE, sent again whenever it is lost. */
    static final class HandshakeDone extends HandshakeDoneFrame implements Frame {
        /**
         * Kwik's HANDSHAKE_DONE frame, also typed as this program's Frame.
         */
        HandshakeDone(tech.kwik.core.impl.Version version) {
            super(version);
        }
    }
}
