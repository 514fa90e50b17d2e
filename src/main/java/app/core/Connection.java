/*
 * Holds the state of one QUIC connection and drives it from received datagrams. Receive hands them
 * to kwik's PacketParser, which calls processPacket, which sends each frame back to one of the
 * process overloads. Crypto frames feed the TLS engine, whose callbacks install keys level by
 * level and end in the subclass hooks. Stream frames go to the Session, while connection-level
 * receive credit is tracked here. Closing, peer close and idle timeout all end in terminate, which
 * runs once and tears down streams, sender and table entries.
 */
package app.core;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import app.cid.ConnectionIdManager;
import app.connection.ConnectionHandler;
import app.crypto.ConnectionSecrets;
import app.send.PacketSender;
import app.stream.EmptyTerminalFrame;
import app.stream.Session;
import app.stream.Stream;
import app.stream.StreamWindowState;
import multiformats.PeerId;
import frames.StreamLimitFrame;
import tech.kwik.agent15.NewSessionTicket;
import tech.kwik.agent15.TlsProtocolException;
import tech.kwik.agent15.alert.ErrorAlert;
import tech.kwik.agent15.engine.TlsStatusEventHandler;
import tech.kwik.agent15.engine.impl.TlsEngineImpl;
import tech.kwik.agent15.extension.ApplicationLayerProtocolNegotiationExtension;
import tech.kwik.agent15.extension.Extension;
import tech.kwik.core.common.PnSpace;
import tech.kwik.core.crypto.Aead;
import tech.kwik.core.crypto.CryptoStream;
import tech.kwik.core.crypto.MissingKeysException;
import tech.kwik.core.frame.AckFrame;
import tech.kwik.core.frame.ConnectionCloseFrame;
import tech.kwik.core.frame.CryptoFrame;
import tech.kwik.core.frame.DataBlockedFrame;
import tech.kwik.core.frame.DatagramFrame;
import tech.kwik.core.frame.FrameProcessor;
import tech.kwik.core.frame.HandshakeDoneFrame;
import tech.kwik.core.frame.MaxDataFrame;
import tech.kwik.core.frame.MaxStreamDataFrame;
import tech.kwik.core.frame.MaxStreamsFrame;
import tech.kwik.core.frame.NewConnectionIdFrame;
import tech.kwik.core.frame.NewTokenFrame;
import tech.kwik.core.frame.Padding;
import tech.kwik.core.frame.PathChallengeFrame;
import tech.kwik.core.frame.PathResponseFrame;
import tech.kwik.core.frame.PingFrame;
import tech.kwik.core.frame.QuicFrame;
import tech.kwik.core.frame.ResetStreamFrame;
import tech.kwik.core.frame.RetireConnectionIdFrame;
import tech.kwik.core.frame.StopSendingFrame;
import tech.kwik.core.frame.StreamDataBlockedFrame;
import tech.kwik.core.frame.StreamFrame;
import tech.kwik.core.frame.StreamsBlockedFrame;
import tech.kwik.core.impl.HandshakeState;
import tech.kwik.core.impl.Role;
import tech.kwik.core.impl.TransportError;
import tech.kwik.core.impl.TransportParameters;
import tech.kwik.core.log.Logger;
import tech.kwik.core.log.NullLogger;
import tech.kwik.core.packet.PacketFilter;
import tech.kwik.core.packet.PacketMetaData;
import tech.kwik.core.packet.PacketParser;
import tech.kwik.core.packet.QuicPacket;
import tech.kwik.core.tls.QuicTransportParametersExtension;

/**
 * A QUIC connection, the owner of its streams: packets in (parsed and decrypted with kwik), their
 * frames dispatched to the TLS handshake, loss recovery and the stream layer (Session, Stream,
 * StreamWindowState), and everything out through the PacketSender. The client and server
 * subclasses run their side of the handshake.
 */
public abstract class Connection implements app.connection.Connection, FrameProcessor, PacketFilter, TlsStatusEventHandler {
    public static final Logger LOG = new NullLogger();
    /**
     * Short headers carry no id length, so every id this program issues and parses is 4 bytes;
     * both the socket dispatcher and the packet parser rely on it.
     */
    public static final int CONNECTION_ID_LENGTH = 4;

    /**
     * 1 is the client; any other value is taken as the server by kwikRole and by the stream-id
     * parity test on resets.
     */
    public final int role;
    public final VersionHolder versionHolder;
    public final ConnectionSecrets secrets;
    public final ConnectionSettings settings;
    public final DatagramSocket socket;
    public final ConnectionHandler handler;
    public volatile InetSocketAddress remoteAddress;
    public final ConnectionIdManager connectionIdManager;
    public final PacketSender sender;
    public final StreamWindowState state;
    public final Session session;
    /**
     * One crypto stream per kwik encryption level, indexed by the level's ordinal, as
     * process(CryptoFrame) looks them up.
     */
    public final CryptoStream[] cryptoStreams = new CryptoStream[4];
    /**
     * Completed normally by the subclass once the handshake ends, and exceptionally by terminate.
     */
    public final CompletableFuture<Connection> handshake = new CompletableFuture<>();
    /**
     * Set only by terminate's compare-and-set, so teardown runs once; receive and the frame loop
     * check it to stop early.
     */
    public final AtomicBoolean closed = new AtomicBoolean();
    final AtomicBoolean confirmed = new AtomicBoolean();
    public volatile Consumer<Connection> closeListener = connection -> { };
    /** The peer's id: the one dialled, then the one its certificate names. */
    public volatile PeerId remotePeerId;
    protected TlsEngineImpl tls;
    final PacketParser parser;
    /**
     * Starts at creation time, so a peer that never answers still hits the idle timeout.
     */
    volatile long lastReceived = System.currentTimeMillis();
    volatile long lastPing;
    volatile long peerIdleTimeout;
    volatile boolean keepAlive;
    /**
     * Bytes of stream data delivered in order, and the MAX_DATA limit last announced; the limit
     * starts at the window the transport parameters give.
     */
    long delivered;
    long advertisedMaxData;

    protected Connection(int role, Version version, ConnectionSettings settings, DatagramSocket socket,
                         InetSocketAddress remoteAddress, ConnectionIdManager ids, Integer initialRtt, Function streams) {
        this.role = role;
        this.versionHolder = new VersionHolder(version);
        this.secrets = new ConnectionSecrets(versionHolder, role);
        this.settings = settings;
        this.socket = socket;
        // Finds the socket's handler, starting a non-listening one if none exists, so a connection
        // on a fresh socket still has a receive loop.
        this.handler = ConnectionHandler.of(socket);
        this.remoteAddress = remoteAddress;
        this.connectionIdManager = ids;
        this.sender = new PacketSender(this, kwikRole(), initialRtt);
        this.state = new StreamWindowState(role);
        this.session = new Session(this, settings, sender, state, role, settings.maxStreams, settings.maxStreams, streams);
        this.advertisedMaxData = settings.connectionWindow;
        // Packets are opened with the peer's keys for their level from this connection's secrets;
        // a level without keys makes getAead throw MissingKeysException to the parser.
        this.parser = new PacketParser(secrets, versionHolder, CONNECTION_ID_LENGTH, this, kwikRole(), LOG) {
            @Override
            protected Aead getAead(QuicPacket packet, ByteBuffer data) throws MissingKeysException {
                return secrets.getPeerAead(packet.getEncryptionLevel());
            }
        };
    }

    Role kwikRole() {
        return role == 1 ? Role.Client : Role.Server;
    }

    protected void createCryptoStreams(TlsEngineImpl engine) {
        // Kept for handshakeSecretsKnown and handshakeFinished, which read its secrets and cipher.
        // This must run before any CRYPTO frame arrives, since process(CryptoFrame) indexes these
        // streams.
        tls = engine;
        for (tech.kwik.core.common.EncryptionLevel level : tech.kwik.core.common.EncryptionLevel.values()) {
            // kwik sizes a server's Handshake-level stream for a client Finished alone; here the
            // client also sends its certificate, so that stream takes messages as a client's does.
            Role sizing = level == tech.kwik.core.common.EncryptionLevel.Handshake ? Role.Client : kwikRole();
            cryptoStreams[level.ordinal()] = new CryptoStream(versionHolder, level, sizing, engine, LOG, sender);
        }
    }

    /** This side's transport parameters: its limits from the settings and its connection id. */
    protected TransportParameters localParameters() {
        TransportParameters parameters = new TransportParameters();
        // The same streamWindow serves all three per-stream limits, and the same maxStreams both
        // stream kinds.
        parameters.setInitialMaxData(settings.connectionWindow);
        parameters.setInitialMaxStreamDataBidiLocal(settings.streamWindow);
        parameters.setInitialMaxStreamDataBidiRemote(settings.streamWindow);
        parameters.setInitialMaxStreamDataUni(settings.streamWindow);
        parameters.setInitialMaxStreamsBidi(settings.maxStreams);
        parameters.setInitialMaxStreamsUni(settings.maxStreams);
        parameters.setMaxIdleTimeout(settings.idleTimeoutMillis);
        parameters.setInitialSourceConnectionId(connectionIdManager.connectionId);
        return parameters;
    }

    /** Opens a bidirectional stream; its data goes to the consumer the factory gives. */
    public CompletableFuture<StreamHandle> openStream(StreamHandlerFactory factory) {
        return session.openStream(factory, TimeUnit.SECONDS);
    }

    public boolean isConnected() {
        // A handshake failed by terminate counts as done but exceptional, so a connection closed
        // before its handshake is never connected.
        return handshake.isDone() && !handshake.isCompletedExceptionally() && !closed.get();
    }

    @Override
    public boolean isClosed() {
        return closed.get();
    }

    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    public InetSocketAddress getLocalAddress() {
        return (InetSocketAddress) socket.getLocalSocketAddress();
    }

    /** Pings the peer before the idle timeout, so the connection stays open. */
    public void keepAlive() {
        keepAlive = true;
    }

    @Override
    public void receive(Instant time, ByteBuffer datagram) {
        if (closed.get()) {
            return;
        }
        // Any datagram, even one that fails to parse, resets the idle timer.
        lastReceived = System.currentTimeMillis();
        try {
            // The parser calls processPacket for each packet it can open; a TransportError it
            // throws closes the connection with that error's code.
            parser.parseAndProcessPackets(datagram, new PacketMetaData(time, remoteAddress, 0));
        } catch (TransportError e) {
            close(e.getTransportErrorCode().value, String.valueOf(e.getMessage()));
        }
    }

    /** Called for each packet before its frames. */
    protected void onPacket(QuicPacket packet) {
    }

    @Override
    public void processPacket(QuicPacket packet, PacketMetaData metaData) {
        onPacket(packet);
        // The ack generator learns of the packet before its frames run. The loop stops as soon as
        // a frame has closed the connection, and only a fully processed packet is reported to the
        // sender.
        sender.ackGenerator.packetReceived(packet);
        for (QuicFrame frame : packet.getFrames()) {
            if (closed.get()) {
                return;
            }
            frame.accept(this, packet, metaData);
        }
        sender.packetProcessed(false);
    }

    @Override
    public void process(AckFrame frame, QuicPacket packet, PacketMetaData metaData) {
        // The ack feeds loss recovery, and also the ack generator, so that acks already
        // acknowledged need not be repeated.
        sender.recovery.onAckReceived(frame, packet.getPnSpace(), metaData.timeReceived());
        sender.ackGenerator.received(frame, packet.getPnSpace(), metaData.timeReceived());
    }

    @Override
    public void process(ConnectionCloseFrame frame, QuicPacket packet, PacketMetaData metaData) {
        // The peer has closed, so no CONNECTION_CLOSE of this side's own is sent; only the local
        // teardown runs.
        terminate(new java.net.ConnectException("closed by the peer: " + frame));
    }

    @Override
    public void process(CryptoFrame frame, QuicPacket packet, PacketMetaData metaData) {
        try {
            // The packet's encryption level picks the crypto stream. The TLS engine runs inside
            // add and calls the TlsStatusEventHandler methods below.
            cryptoStreams[packet.getEncryptionLevel().ordinal()].add(frame);
        } catch (ErrorAlert alert) {
            // TLS alerts map to QUIC's crypto error range, 0x100 plus the alert code: alert 120
            // gives 0x178.
            close(0x100 + alert.alertDescription().value, String.valueOf(alert.getMessage()));
        } catch (TlsProtocolException | TransportError | RuntimeException e) {
            close(ErrorCode.INTERNAL_ERROR.value, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void process(DataBlockedFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(DatagramFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(HandshakeDoneFrame frame, QuicPacket packet, PacketMetaData metaData) {
        confirm();
    }

    @Override
    public void process(MaxDataFrame frame, QuicPacket packet, PacketMetaData metaData) {
        // MAX_DATA only ever raises the limit; a value no larger than the current one, such as a
        // reordered or repeated frame, is ignored. After a raise, every stream's onLimitRaised
        // runs.
        if (frame.getMaxData() > state.ackSeq.get()) {
            state.ackSeq.set(frame.getMaxData());
            for (Object stream : state.streamHandlers.values()) {
                ((Stream) stream).onLimitRaised();
            }
        }
    }

    @Override
    public void process(MaxStreamDataFrame frame, QuicPacket packet, PacketMetaData metaData) {
        try {
            // Converted to this program's StreamLimitFrame; a TransportException from the stream
            // state closes the connection with its code.
            state.onFrameReceived(new StreamLimitFrame(frame.getStreamId(), frame.getMaxData()));
        } catch (TransportException e) {
            close(e.errorCode.value, e.getMessage());
        }
    }

    @Override
    public void process(MaxStreamsFrame frame, QuicPacket packet, PacketMetaData metaData) {
        // The bidirectional stream limit goes to grantConnectionCredit and the unidirectional one
        // to grantStreamCredit, the same split applyPeerParameters uses.
        if (frame.isAppliesToBidirectional()) {
            session.grantConnectionCredit(frame.getMaxStreams());
        } else {
            session.grantStreamCredit(frame.getMaxStreams());
        }
    }

    @Override
    public void process(NewConnectionIdFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(NewTokenFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(Padding frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(PathChallengeFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(PathResponseFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(PingFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    /** The peer aborted its sending side: the stream's consumer is told it was terminated. */
    @Override
    public void process(ResetStreamFrame frame, QuicPacket packet, PacketMetaData metaData) {
        Stream stream = session.streams.get(frame.getStreamId());
        if (stream == null) {
            // The reset overtook the stream's first data (which is not resent after a reset): an
            // empty frame opens the stream, so that its consumer still hears of the end.
            try {
                session.dispatchFrame(new app.frame.StreamFrame(frame.getStreamId(), 0, new byte[0], false));
            } catch (TransportException e) {
                close(e.errorCode.value, e.getMessage());
                return;
            }
            stream = session.streams.get(frame.getStreamId());
        }
        // finished is set only once, so a stream already ended by FIN or an earlier reset gets no
        // second end.
        if (stream != null && !stream.finished.getAndSet(true)) {
            deliverEnd(stream);
            // True for streams the peer opened: with role 1 the server's odd ids, otherwise the
            // client's even ids. Only those get session.updateWindow.
            if (frame.getStreamId() % 2 == (role == 1 ? 1 : 0)) {
                session.updateWindow(frame.getStreamId());
            }
        }
    }

    @Override
    public void process(RetireConnectionIdFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    /** The peer reads no more: this side's sending is reset. */
    @Override
    public void process(StopSendingFrame frame, QuicPacket packet, PacketMetaData metaData) {
        Stream stream = session.streams.get(frame.getStreamId());
        // Only a stream not yet reset sends a reset, so repeated STOP_SENDING frames cause one
        // reset at most.
        if (stream != null && !stream.reset.get()) {
            stream.sendReset();
        }
    }

    @Override
    public void process(StreamFrame frame, QuicPacket packet, PacketMetaData metaData) {
        Stream before = session.streams.get(frame.getStreamId());
        // Connection credit counts only newly delivered bytes: readOffset before and after
        // dispatch. For example, 1000 then 1500 credits 500, while a duplicate or out-of-order
        // frame credits 0; a stream new with this frame counts from 0.
        long start = before == null ? 0 : before.readOffset;
        try {
            session.dispatchFrame(new app.frame.StreamFrame(frame.getStreamId(), frame.getOffset(), frame.getStreamData(), frame.isFinal()));
        } catch (TransportException e) {
            close(e.errorCode.value, e.getMessage());
            return;
        }
        Stream after = session.streams.get(frame.getStreamId());
        if (after != null) {
            creditConnection(after.readOffset - start);
        }
    }

    @Override
    public void process(StreamDataBlockedFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    @Override
    public void process(StreamsBlockedFrame frame, QuicPacket packet, PacketMetaData metaData) {
    }

    /** Raises the connection's receive limit (MAX_DATA) once half of it is delivered. */
    void creditConnection(long bytes) {
        delivered += bytes;
        // With a window of 1,000,000 announced at 1,000,000, delivering 500,001 bytes leaves
        // 499,999, which is under half. The new limit becomes 1,500,001, sent and flushed at once.
        if (advertisedMaxData - delivered < settings.connectionWindow / 2) {
            advertisedMaxData = delivered + settings.connectionWindow;
            sendMaxData(null);
            sender.flush();
        }
    }

    void sendMaxData(QuicFrame lost) {
        // Passes itself as the loss callback, so a lost MAX_DATA is replaced by one carrying the
        // current limit, not the lost value.
        sender.send(new MaxDataFrame(advertisedMaxData), tech.kwik.core.common.EncryptionLevel.App, this::sendMaxData);
    }

    static void deliverEnd(Stream stream) {
        try {
            // The consumer gets an empty terminal frame as the stream's end; anything it throws is
            // swallowed, so teardown of other streams goes on.
            stream.listener.accept(new EmptyTerminalFrame(stream));
        } catch (Throwable ignored) {
            // A consumer that fails on the end changes nothing here.
        }
    }

    @Override
    public void earlySecretsKnown() {
    }

    @Override
    public void handshakeSecretsKnown() {
        // Handshake keys come from the engine's secrets and its selected cipher; this must happen
        // before the first Handshake packet can be opened.
        secrets.computeHandshakeSecrets(tls, tls.getSelectedCipher());
        // Recovery learns of the Handshake keys: until the handshake is confirmed, a client's probe
        // resends its Handshake data (not Initial, whose keys go when the handshake finishes).
        sender.recovery.handshakeStateChangedEvent(HandshakeState.HasHandshakeKeys);
    }

    @Override
    public void handshakeFinished() {
        // Order matters here: App keys are derived before the App level is enabled. The Initial
        // space and keys are dropped once the handshake ends, and the subclass hook runs last.
        secrets.computeApplicationSecrets(tls);
        sender.enableAppLevel();
        discard(PnSpace.Initial);
        onHandshakeFinished();
    }

    @Override
    public void newSessionTicketReceived(NewSessionTicket ticket) {
    }

    @Override
    public boolean isEarlyDataAccepted() {
        return false;
    }

    @Override
    public void extensionsReceived(List<Extension> extensions) throws TlsProtocolException {
        // Defaults to an empty list, so a peer that sends no ALPN extension still reaches
        // onProtocols.
        List<String> protocols = List.of();
        for (Extension extension : extensions) {
            if (extension instanceof QuicTransportParametersExtension) {
                applyPeerParameters(((QuicTransportParametersExtension) extension).getTransportParameters());
            } else if (extension instanceof ApplicationLayerProtocolNegotiationExtension) {
                protocols = ((ApplicationLayerProtocolNegotiationExtension) extension).getProtocols();
            }
        }
        onProtocols(protocols);
    }

    /** Checks the application protocols the peer offered (server) or selected (client). */
    protected abstract void onProtocols(List<String> protocols) throws TlsProtocolException;

    /** Takes the peer's certificate and id once the handshake has checked them. */
    protected abstract void onHandshakeFinished();

    protected void setRemoteCertificate(X509Certificate certificate) {
        try {
            // A certificate without a readable peer id becomes an unchecked IllegalStateException
            // for the caller of onHandshakeFinished.
            remotePeerId = libp2p.session.CertificateAuthenticator.extractPeerId(certificate);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The peer's limits: flow control and stream credit. */
    void applyPeerParameters(TransportParameters parameters) {
        protocol.TransportParameters peer = new protocol.TransportParameters(parameters);
        // The raw kwik parameters are wrapped to read this program's per-stream limits, which set
        // the flow counters together with the peer's MAX_DATA. Stream credit and the peer's idle
        // timeout are taken from the same parameters.
        state.setCounters(parameters.getInitialMaxData(), peer.localStreamLimit, peer.remoteStreamLimit, peer.uniStreamLimit);
        session.grantConnectionCredit(parameters.getInitialMaxStreamsBidi());
        session.grantStreamCredit(parameters.getInitialMaxStreamsUni());
        peerIdleTimeout = parameters.getMaxIdleTimeout();
    }

    /** The handshake is confirmed: the Handshake keys are no longer needed. A repeat does nothing. */
    protected void confirm() {
        // getAndSet makes this run once, whether HANDSHAKE_DONE arrives first or the server
        // confirms itself.
        if (confirmed.getAndSet(true)) {
            return;
        }
        discard(PnSpace.Handshake);
        sender.recovery.handshakeStateChangedEvent(HandshakeState.Confirmed);
    }

    void discard(PnSpace space) {
        // The sender drops the space's pending packets before the keys for that level go.
        sender.discard(space);
        secrets.discardKeys(space.relatedEncryptionLevel());
    }

    /** Closes after the idle timeout; with keep-alive, pings at half of it. */
    public void checkIdle() {
        // The shorter of both idle timeouts applies; a peer timeout of 0 means none, so the local
        // one applies. With local 30000 and peer 10000 ms, the connection closes after 10000 ms of
        // silence, and keep-alive pings 5000 ms after the later of the last receive and the last
        // ping.
        long idle = peerIdleTimeout > 0 ? Math.min(settings.idleTimeoutMillis, peerIdleTimeout) : settings.idleTimeoutMillis;
        long now = System.currentTimeMillis();
        if (now - lastReceived > idle) {
            terminate(new TimeoutException("idle"));
        } else if (keepAlive && isConnected() && now - Math.max(lastReceived, lastPing) > idle / 2) {
            lastPing = now;
            sender.send(new PingFrame(), tech.kwik.core.common.EncryptionLevel.App);
            sender.flush();
        }
    }

    @Override
    public void close() {
        close(ErrorCode.NO_ERROR.value, "");
    }

    /** Sends CONNECTION_CLOSE at the highest level with keys, then ends the connection. */
    public void close(long errorCode, String reason) {
        if (closed.get()) {
            return;
        }
        // Tries level 3, the App level, down to 0. getOwnAead throws where this side has no keys,
        // so the frame goes at the highest level it can be sent. The App level is enabled first,
        // since a close can come before handshakeFinished enabled it.
        for (int level = 3; level >= 0; level--) {
            try {
                secrets.getOwnAead(tech.kwik.core.common.EncryptionLevel.values()[level]);
                if (level == 3) {
                    sender.enableAppLevel();
                }
                sender.send(new ConnectionCloseFrame(versionHolder.getVersion(), errorCode, reason),
                        tech.kwik.core.common.EncryptionLevel.values()[level]);
                break;
            } catch (MissingKeysException | RuntimeException e) {
                // No keys at this level: try the one below.
            }
        }
        // Terminates even when no level had keys and no frame went out; error code 0 gives the
        // message "closed".
        terminate(new java.net.ConnectException(errorCode == 0 ? "closed" : "closed with error " + errorCode + ": " + reason));
    }

    /** Ends the connection: fails the handshake, ends the streams and leaves the socket's table. */
    public void terminate(Throwable cause) {
        // Only the first caller passes the compare-and-set, so a close racing a peer close or idle
        // timeout tears down once.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        // Has no effect on a handshake future that already completed normally; it fails only
        // waiters of an unfinished handshake.
        handshake.completeExceptionally(cause);
        sender.stop();
        // Unfinished streams hear of their end before closeAllStreams runs. Then the socket's
        // table drops every entry for this connection, and the listener and the subclass hook run
        // last.
        for (Stream stream : session.streams.values()) {
            if (!stream.finished.get()) {
                deliverEnd(stream);
            }
        }
        session.closeAllStreams();
        handler.deregister(this);
        closeListener.accept(this);
        onTerminated();
    }

    protected void onTerminated() {
    }
}
