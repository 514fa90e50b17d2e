package autonat;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

import com.google.protobuf.ByteString;

import app.connection.ConnectionHandler;
import app.core.ConnectionSettings;
import app.tls.TlsServerFactory;
import base.BaseProtocol;
import core.Connection;
import core.ConnectionParams;
import core.Host;
import core.ProtocolHandler;
import core.Stream;
import multiformats.Multiaddr;
import multiformats.PeerId;
import identify.IdentifyService;
import identify.pb.IdentifyOuterClass$Identify;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.ConnectionAdapter;
import libp2p.session.PeerTrustManager;
import libp2p.session.ProtocolRegistry;
import net.sydavik.connect.QuicConnector;
import autonat.pb.Autonat$Message;
import varint.VarInt;

/**
 * Stand-in for a remote peer's NAT detection server (another program the node asks), on the
 * project's QUIC transport under its own Ed25519 identity. It answers identify with the protocols
 * it speaks and the address it sees the asker at, and an autonat DIAL by dialling the given
 * addresses back under the asker's peer id (a real QUIC handshake): DIAL_RESPONSE OK with the
 * address it reached, E_DIAL_ERROR when none answered, E_BAD_REQUEST for anything but a DIAL.
 * Two settings are for tests only: rewrite changes every address it reports, as a NAT between it
 * and the asker would; dialBacks is how many dial-backs it still makes, then it answers
 * E_DIAL_REFUSED.
 */
public final class AutonatServer implements Host {
    public final CertificateAuthenticator authenticator;
    public final PeerId peerId;
    public final ProtocolRegistry registry = new ProtocolRegistry();
    public final ConnectionHandler listener;
    public final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    public volatile UnaryOperator<InetSocketAddress> rewrite = UnaryOperator.identity();
    public final AtomicInteger dialBacks = new AtomicInteger(Integer.MAX_VALUE);

    public AutonatServer(InetSocketAddress listen) throws Exception {
        authenticator = new CertificateAuthenticator(KeyPairGenerator.getInstance("Ed25519").generateKeyPair());
        peerId = CertificateAuthenticator.extractPeerId(authenticator.certificate);
        registry.register(new BaseProtocol());
        registry.register(new Identify());
        registry.register(new DialBack());
        listener = new ConnectionHandler(new DatagramSocket(listen),
                new TlsServerFactory(authenticator.certificate, authenticator.privateKey), new PeerTrustManager(),
                new ConnectionSettings(), connection -> addConnection(new ConnectionAdapter(connection)), registry);
    }

    @Override
    public ProtocolRegistry getResponder() {
        return registry;
    }

    @Override
    public CertificateAuthenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public void addConnection(Connection connection) {
        connections.add(connection);
    }

    @Override
    public List<Multiaddr> getAddresses() {
        return List.of(Multiaddr.fromSocketAddress(peerId, (InetSocketAddress) listener.socket.getLocalSocketAddress()));
    }

    public void close() {
        connections.forEach(Connection::close);
        listener.close();
    }

    /** The address seen, as this server reports it. */
    ByteString reported(PeerId peer, InetSocketAddress seen) {
        return ByteString.copyFrom(Multiaddr.fromSocketAddress(peer, rewrite.apply(seen)).toBytes());
    }

    final class Identify implements ProtocolHandler {
        @Override
        public String getProtocol() {
            return IdentifyService.PROTOCOL;
        }

        @Override
        public void onStart(Stream stream) {
            // Only the observed address and the protocol list are sent in this stub; an identify
            // message under the libp2p spec also carries the public key, the listen addresses and
            // the protocol and agent versions.
            IdentifyOuterClass$Identify.Builder identify = IdentifyOuterClass$Identify.newBuilder()
                    .setObservedAddr(reported(peerId, stream.getConnection().getRemoteAddress()));
            registry.protocols.keySet().forEach(identify::addProtocols);
            stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
            stream.writeAsync(VarInt.encodeMessage(identify.build()));
            stream.closeOutput();
        }

        @Override
        public void handle(Stream stream, ByteBuffer message) throws Exception {
            throw new ProtocolException("identify takes no message");
        }
    }

    final class DialBack implements ProtocolHandler {
        @Override
        public String getProtocol() {
            return "/libp2p/autonat/1.0.0";
        }

        @Override
        public void onStart(Stream stream) {
            stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
        }

        @Override
        public void handle(Stream stream, ByteBuffer message) throws Exception {
            Autonat$Message request = Autonat$Message.parseFrom(message.array());
            Autonat$Message.DialResponse.Builder response = Autonat$Message.DialResponse.newBuilder();
            if (request.getType() != Autonat$Message.Type.DIAL || !request.getDial().getPeer().hasId()) {
                response.setStatus(Autonat$Message.Status.E_BAD_REQUEST).setStatusText("no dial request");
            } else if (dialBacks.getAndDecrement() <= 0) {
                response.setStatus(Autonat$Message.Status.E_DIAL_REFUSED).setStatusText("no dial-backs left");
            } else {
                response.setStatus(Autonat$Message.Status.E_DIAL_ERROR).setStatusText("no address answered");
                PeerId asker = PeerId.fromBytes(request.getDial().getPeer().getId().toByteArray());
                // Every address given is tried in turn in this stub, while the autonat spec has a
                // server dial only addresses on the IP the asker is observed from.
                for (ByteString bytes : request.getDial().getPeer().getAddrsList()) {
                    try {
                        Multiaddr address = Multiaddr.fromBuffer(asker, bytes.asReadOnlyByteBuffer());
                        QuicConnector.connect(AutonatServer.this, address, new ConnectionParams(5, false), authenticator).close();
                        response = Autonat$Message.DialResponse.newBuilder().setStatus(Autonat$Message.Status.OK)
                                .setAddr(reported(asker, new InetSocketAddress(address.toInetAddress(), address.getPort())));
                        break;
                    } catch (Throwable unreachable) {
                        // the next address is tried
                    }
                }
            }
            stream.writeAsync(VarInt.encodeMessage(Autonat$Message.newBuilder()
                    .setType(Autonat$Message.Type.DIAL_RESPONSE).setDialResponse(response.build()).build()));
        }
    }
}
