package relay;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.protobuf.ByteString;

import app.connection.ConnectionHandler;
import app.core.ConnectionSettings;
import app.tls.TlsServerFactory;
import base.BaseProtocol;
import circuit.pb.Circuit$HopMessage;
import circuit.pb.Circuit$Peer;
import circuit.pb.Circuit$Reservation;
import circuit.pb.Circuit$StopMessage;
import core.Connection;
import core.ProtocolHandler;
import core.Stream;
import core.StreamHandler;
import multiformats.Multiaddr;
import multiformats.PeerId;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.PeerTrustManager;
import libp2p.session.ProtocolRegistry;
import libp2p.session.StreamReader;
import relay.status.RelayStatus;
import varint.VarInt;

/**
 * Stand-in for a circuit relay v2 server (another program: the node only reserves with relays and
 * dials through them), on the project's QUIC transport. HOP RESERVE keeps a reservation for the
 * asking peer on its connection until it expires (peers in refused get RESERVATION_REFUSED). HOP
 * CONNECT to a peer with a live reservation opens a STOP stream on that peer's connection and,
 * once the peer accepts, joins the two streams and relays their bytes both ways; without one the
 * answer is NO_RESERVATION.
 */
public final class RelayServer implements ProtocolHandler {
    static final String STOP = "/libp2p/circuit/relay/0.2.0/stop";
    public final PeerId peerId;
    public final ConnectionHandler listener;
    public final Map<PeerId, Held> reservations = new ConcurrentHashMap<>();
    public final Set<PeerId> refused = ConcurrentHashMap.newKeySet();
    public volatile long lifetimeSeconds = 3600;

    public RelayServer(KeyPair identity, InetSocketAddress listen) throws Exception {
        CertificateAuthenticator authenticator = new CertificateAuthenticator(identity);
        peerId = CertificateAuthenticator.extractPeerId(authenticator.certificate);
        ProtocolRegistry registry = new ProtocolRegistry();
        registry.register(new BaseProtocol());
        registry.register(this);
        listener = new ConnectionHandler(new DatagramSocket(listen),
                new TlsServerFactory(authenticator.certificate, authenticator.privateKey), new PeerTrustManager(),
                new ConnectionSettings(), connection -> { }, registry);
    }

    public Multiaddr getAddress() {
        return Multiaddr.fromSocketAddress(peerId, (InetSocketAddress) listener.socket.getLocalSocketAddress());
    }

    public void close() {
        listener.close();
    }

    @Override
    public String getProtocol() {
        return HopClient.PROTOCOL;
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        Circuit$HopMessage request = Circuit$HopMessage.parseFrom(message.array());
        if (request.getType() == Circuit$HopMessage.HopType.RESERVE) {
            PeerId peer = (PeerId) stream.getValue("PEER");
            if (refused.contains(peer)) {
                stream.writeAsync(VarInt.encodeMessage(status(RelayStatus.RESERVATION_REFUSED).build()));
                return;
            }
            long expire = System.currentTimeMillis() / 1000 + lifetimeSeconds;
            reservations.put(peer, new Held(stream.getConnection(), expire));
            // The reservation carries only the expiry and this relay's one address in this stub:
            // no voucher and no limit, so connections relayed for it have no duration or data cap,
            // which the circuit relay v2 spec lets a relay set.
            stream.writeAsync(VarInt.encodeMessage(status(RelayStatus.OK).setReservation(Circuit$Reservation.newBuilder()
                    .setExpire(expire).addAddrs(ByteString.copyFrom(getAddress().toBytes())).build()).build()));
        } else if (request.getType() == Circuit$HopMessage.HopType.CONNECT) {
            Held reservation = reservations.get(PeerId.fromBytes(request.getPeer().getId().toByteArray()));
            if (reservation == null || reservation.expire * 1000 < System.currentTimeMillis()
                    || !reservation.connection.isConnected()) {
                stream.writeAsync(VarInt.encodeMessage(status(RelayStatus.NO_RESERVATION).build()));
                return;
            }
            Stop stop = new Stop(stream);
            reservation.connection.createStream(stop).whenComplete((target, error) -> {
                if (error != null) {
                    stop.error(null, error);
                } else {
                    target.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", STOP));
                }
            });
        } else {
            stream.writeAsync(VarInt.encodeMessage(status(RelayStatus.UNEXPECTED_MESSAGE).build()));
        }
    }

    /** A reservation: the peer's connection and the expiry in seconds since 1970. */
    static final class Held {
        final Connection connection;
        final long expire;

        Held(Connection connection, long expire) {
            this.connection = connection;
            this.expire = expire;
        }
    }

    static Circuit$HopMessage.HopMessageBuilder status(RelayStatus status) {
        return Circuit$HopMessage.newBuilder().setType(Circuit$HopMessage.HopType.STATUS).setStatus(status);
    }

    /** Bytes that arrive on a joined stream are written to the other one. */
    static StreamReader.Transport relayTo(Stream other) {
        return bytes -> {
            other.writeAsync(bytes);
            return new byte[0];
        };
    }

    /** The STOP stream to the reserved peer, for the peer that asked to connect on source. */
    static final class Stop implements StreamHandler {
        final Stream source;
        boolean answered;

        Stop(Stream source) {
            this.source = source;
        }

        @Override
        public void protocol(Stream stream, String token) throws Exception {
            if (token.equals(STOP)) {
                // The STOP CONNECT message names only the asking peer's id in this stub, with no
                // addresses and no limit.
                stream.writeAsync(VarInt.encodeMessage(Circuit$StopMessage.newBuilder()
                        .setType(Circuit$StopMessage.StopType.CONNECT).setPeer(Circuit$Peer.newBuilder()
                                .setId(ByteString.copyFrom(((PeerId) source.getValue("PEER")).getBytes())).build()).build()));
            } else if (!token.equals("/multistream/1.0.0")) {
                throw new Exception("Protocol " + token + " not supported");
            }
        }

        @Override
        public void data(Stream stream, ByteBuffer message) throws Exception {
            RelayStatus status = Circuit$StopMessage.parseFrom(message.array()).getStatus();
            if (status == RelayStatus.OK) {
                stream.setValue(relayTo(source), "TRANSPORT");
                source.setValue(relayTo(stream), "TRANSPORT");
            }
            answer(status == RelayStatus.OK ? RelayStatus.OK : RelayStatus.CONNECTION_FAILED);
        }

        synchronized void answer(RelayStatus status) {
            if (!answered) {
                answered = true;
                source.writeAsync(VarInt.encodeMessage(status(status).build()));
            }
        }

        @Override
        public void terminated() {
            answer(RelayStatus.CONNECTION_FAILED);
        }

        @Override
        public void error(Stream stream, Throwable error) {
            answer(RelayStatus.CONNECTION_FAILED);
        }
    }
}
