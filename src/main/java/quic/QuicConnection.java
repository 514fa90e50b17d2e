/*
 * Dials a QUIC server as the client. The constructor sets up the connection over a given or new
 * UDP socket and remembers the first destination id. connect() wires a TLS client engine to the
 * crypto streams, computes the initial keys, starts the sender and the handshake, and waits on the
 * handshake future. While it runs, the engine writes through the send overloads, onPacket adopts
 * the server's id and onProtocols checks the offered protocols. onHandshakeFinished records the
 * server certificate and completes the future.
 */
package quic;

import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import app.cid.ConnectionIdManager;
import app.core.ConnectionSettings;
import app.core.EncryptionLevel;
import app.core.StreamHandlerFactory;
import app.core.Version;
import core.ConnectionParams;
import multiformats.PeerId;
import tech.kwik.agent15.TlsConstants.CipherSuite;
import tech.kwik.agent15.TlsProtocolException;
import tech.kwik.agent15.alert.NoApplicationProtocolAlert;
import tech.kwik.agent15.engine.CertificateWithPrivateKey;
import tech.kwik.agent15.engine.ClientMessageSender;
import tech.kwik.agent15.engine.HostnameVerifier;
import tech.kwik.agent15.engine.TlsClientEngine;
import tech.kwik.agent15.engine.TlsClientEngineFactory;
import tech.kwik.agent15.engine.impl.TlsEngineImpl;
import tech.kwik.agent15.extension.ApplicationLayerProtocolNegotiationExtension;
import tech.kwik.agent15.handshake.CertificateMessage;
import tech.kwik.agent15.handshake.CertificateVerifyMessage;
import tech.kwik.agent15.handshake.ClientHello;
import tech.kwik.agent15.handshake.FinishedMessage;
import tech.kwik.agent15.handshake.HandshakeMessage;
import tech.kwik.core.impl.Role;
import tech.kwik.core.packet.LongHeaderPacket;
import tech.kwik.core.packet.QuicPacket;
import tech.kwik.core.tls.QuicTransportParametersExtension;

/**
 * The client side of a QUIC connection. connect() runs the handshake and blocks until it has
 * finished or failed (within the dial parameters' timeout): the server's certificate is checked by
 * tlsEngine.trustManager, and this side's certificate is sent when the server asks for it.
 */
public final class QuicConnection extends app.core.Connection implements ClientMessageSender {
    /** What the TLS engine is set up with when the handshake starts. */
    public static final class TlsEngineSettings {
        public X509TrustManager trustManager;
        public HostnameVerifier hostnameVerifier;
    }

    /**
     * Read once by connect(), so it must be filled before that call; a null field is simply not
     * passed to the engine.
     */
    public final TlsEngineSettings tlsEngine = new TlsEngineSettings();
    final String applicationProtocol;
    final List<CipherSuite> cipherSuites;
    final X509Certificate certificate;
    final PrivateKey privateKey;
    final ConnectionParams params;
    final boolean ownSocket;
    /**
     * Kept apart because onPacket replaces peerConnectionId, while the initial keys must come from
     * the id used first.
     */
    final byte[] originalDestinationId;
    boolean destinationSwitched;

    /** With a null socket the connection opens its own, and closes it when it ends. */
    public QuicConnection(String applicationProtocol, InetSocketAddress remote, Version version, Integer initialRttMs,
                          List<CipherSuite> cipherSuites, X509Certificate certificate, PrivateKey privateKey,
                          ConnectionParams params, DatagramSocket socket, StreamHandlerFactory streams) throws SocketException {
        super(1, version, new ConnectionSettings(), socket != null ? socket : new DatagramSocket(), remote,
                new ConnectionIdManager(CONNECTION_ID_LENGTH, ConnectionIdManager.random(8)), initialRttMs, streams);
        this.applicationProtocol = applicationProtocol;
        this.cipherSuites = cipherSuites;
        this.certificate = certificate;
        this.privateKey = privateKey;
        this.params = params;
        this.ownSocket = socket == null;
        this.originalDestinationId = connectionIdManager.peerConnectionId;
    }

    /**
     * Runs the handshake; a failure is thrown as ConnectException, the timeout as TimeoutException,
     * an interruption as InterruptedException (callers record no failure for it).
     */
    public void connect() {
        try {
            handler.registerConnection(this, connectionIdManager.connectionId);
            TlsClientEngine engine = TlsClientEngineFactory.createClientEngine(this, this);
            // The crypto streams must exist before the engine starts, since every send overload
            // writes into cryptoStreams.
            createCryptoStreams((TlsEngineImpl) engine);
            engine.setServerName(remoteAddress.getHostString());
            engine.addSupportedCiphers(cipherSuites);
            engine.add(new ApplicationLayerProtocolNegotiationExtension(applicationProtocol));
            engine.add(new QuicTransportParametersExtension(versionHolder.getVersion(), localParameters(), Role.Client));
            if (tlsEngine.trustManager != null) {
                engine.setTrustManager(tlsEngine.trustManager);
            }
            if (tlsEngine.hostnameVerifier != null) {
                engine.setHostnameVerifier(tlsEngine.hostnameVerifier);
            }
            engine.setClientCertificateCallback(authorities -> new CertificateWithPrivateKey(certificate, privateKey));
            // Initial keys depend only on the original destination id, so they are ready before
            // startHandshake writes the ClientHello.
            secrets.computeInitialKeys(originalDestinationId);
            sender.start();
            engine.startHandshake();
            // Waits at most params.timeout seconds for onHandshakeFinished; an exceptional
            // completion arrives as ExecutionException and is unwrapped below.
            handshake.get(params.timeout, TimeUnit.SECONDS);
        } catch (Throwable t) {
            // Throwable is caught so that every failure, unchecked ones included, closes the
            // connection before it is rethrown.
            Throwable cause = t instanceof ExecutionException ? t.getCause() : t;
            close(0x100, String.valueOf(cause.getMessage()));
            // Timeout, ConnectException and interruption keep their type; anything else becomes a
            // ConnectException carrying the cause's text.
            throw QuicConnection.<RuntimeException>sneakyThrow(cause instanceof java.util.concurrent.TimeoutException
                    || cause instanceof ConnectException || cause instanceof InterruptedException
                    ? cause : new ConnectException(String.valueOf(cause)));
        }
    }

    /**
     * With T inferred as RuntimeException the compiler accepts the throw, so connect() can throw
     * checked exceptions such as TimeoutException without declaring them; the return type only
     * lets callers write throw.
     */
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    void write(EncryptionLevel level, HandshakeMessage message, boolean flush) {
        // Each encryption level has its own crypto stream, indexed by the level's ordinal.
        cryptoStreams[level.ordinal()].write(message, flush);
    }

    @Override
    public void send(ClientHello message) {
        write(EncryptionLevel.Initial, message, true);
    }

    @Override
    public void send(FinishedMessage message) {
        write(EncryptionLevel.Handshake, message, true);
    }

    @Override
    public void send(CertificateMessage message) {
        // Certificate and CertificateVerify are written without a flush, so they go out together
        // with the Finished message that flushes.
        write(EncryptionLevel.Handshake, message, false);
    }

    @Override
    public void send(CertificateVerifyMessage message) {
        write(EncryptionLevel.Handshake, message, false);
    }

    /** The first packet of the server gives the connection id to address it by. */
    @Override
    protected void onPacket(QuicPacket packet) {
        // Only the first long-header packet counts: a server answering with source id S makes S
        // the destination from then on.
        if (!destinationSwitched && packet instanceof LongHeaderPacket) {
            destinationSwitched = true;
            connectionIdManager.peerConnectionId = ((LongHeaderPacket) packet).getSourceConnectionId();
        }
    }

    @Override
    protected void onProtocols(List<String> protocols) throws TlsProtocolException {
        if (!protocols.contains(applicationProtocol)) {
            throw new NoApplicationProtocolAlert(protocols);
        }
    }

    /** The peer this connection dials. */
    public void setRemotePeerId(PeerId peerId) {
        remotePeerId = peerId;
    }

    @Override
    protected void onHandshakeFinished() {
        // The leaf, first in the chain, is set before the future completes, so connect() returns
        // with the remote certificate in place.
        setRemoteCertificate(((TlsClientEngine) tls).getServerCertificateChain().get(0));
        handshake.complete(this);
    }

    @Override
    protected void onTerminated() {
        // A socket passed in belongs to the caller, so only a connection that opened its own
        // socket closes the handler.
        if (ownSocket) {
            handler.close();
        }
    }
}
