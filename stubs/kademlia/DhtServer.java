package kademlia;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.protobuf.ByteString;

import app.connection.ConnectionHandler;
import app.core.ConnectionSettings;
import app.tls.TlsServerFactory;
import base.BaseProtocol;
import core.ProtocolHandler;
import core.Stream;
import dht.pb.Dht$Message;
import multiformats.Multiaddr;
import multiformats.PeerAddress;
import multiformats.PeerId;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.PeerTrustManager;
import libp2p.session.ProtocolRegistry;
import varint.VarInt;

/**
 * Stand-in for a DHT peer of the network (another program, which the node only queries): a
 * Kademlia server on the project's QUIC transport. It answers GET_PROVIDERS with the providers it
 * holds for the key and the peers of its table closest to the key. Tests point a node's bootstrap
 * at it.
 */
public final class DhtServer implements ProtocolHandler {
    public final PeerId peerId;
    public final ConnectionHandler listener;
    /** Its table: the peers it knows. */
    public final Map<PeerId, PeerAddress> peers = new ConcurrentHashMap<>();
    /** The providers of each key. */
    public final Map<ByteString, Map<PeerId, PeerAddress>> providers = new ConcurrentHashMap<>();
    /** Every request it was sent, in order. */
    public final List<Dht$Message> requests = new CopyOnWriteArrayList<>();

    public DhtServer(KeyPair identity, InetSocketAddress listen) throws Exception {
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

    public void addProvider(ByteString key, PeerAddress provider) {
        providers.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(provider.peerId, provider);
    }

    @Override
    public String getProtocol() {
        return Dht.PROTOCOL;
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer data) throws Exception {
        Dht$Message request = Dht$Message.parseFrom(data.array());
        requests.add(request);
        Dht$Message.Builder answer = Dht$Message.newBuilder().setType(request.getType()).setKey(request.getKey())
                .setClusterLevelRaw(0);
        // Every request type but GET_PROVIDERS fails the stream in this stub, whereas a libp2p
        // Kademlia peer also answers FIND_NODE, GET_VALUE, PUT_VALUE and ADD_PROVIDER.
        if (request.getType() != Dht$Message.MessageType.GET_PROVIDERS) {
            throw new Exception("request " + request.getType() + " not answered");
        }
        for (PeerAddress provider : providers.getOrDefault(request.getKey(), Map.of()).values()) {
            answer.addProviderPeers(toPeer(provider));
        }
        List<PeerAddress> closer = new ArrayList<>(peers.values());
        closer.sort(Comparator.comparing(peer -> Dht.distance(peer.peerId.getBytes(), request.getKey().toByteArray())));
        for (PeerAddress peer : closer.subList(0, Math.min(Dht.K, closer.size()))) {
            answer.addCloserPeers(toPeer(peer));
        }
        stream.writeAsync(VarInt.encodeMessage(answer.build()));
    }

    static Dht$Message.Peer toPeer(PeerAddress peer) {
        Dht$Message.Peer.Builder builder = Dht$Message.Peer.newBuilder().setId(ByteString.copyFrom(peer.peerId.getBytes()));
        for (Multiaddr address : peer.addresses) {
            builder.addAddrs(ByteString.copyFrom(address.toBytes()));
        }
        return builder.build();
    }

    public void close() {
        listener.close();
    }
}
