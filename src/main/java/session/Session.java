/*
 * Builds the node once, at construction: the certificate authenticator from the key pair, the peer
 * id from its certificate, the swarm from the stores, and the QUIC listener from a UDP socket
 * bound to the listen address. Connections the listener accepts pass through addConnection, which
 * keeps the shared connections set and hands each ConnectionAdapter to the swarm. Dials run as
 * tasks on the cached executor.
 */
package session;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import app.connection.ConnectionHandler;
import app.connection.ServerConnection;
import app.core.ConnectionSettings;
import app.tls.TlsServerFactory;
import blockstore.BlockStore;
import bitswap.CompletionHandler;
import core.Connection;
import core.ConnectionParams;
import core.Host;
import core.NatType;
import core.PeerStore;
import core.SessionConfig;
import crypto.pb.Crypto$PublicKey;
import multiformats.Multiaddr;
import multiformats.PeerId;
import pagestore.PageStore;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.ConnectionAdapter;
import libp2p.session.Environment;
import libp2p.session.PeerTrustManager;
import libp2p.session.ProtocolRegistry;
import libp2p.session.SwarmSession;
import autonat.AutonatTask;
import tuple.Pair;

/**
 * The node: its identity (an Ed25519 key pair and the TLS certificate it signs), the UDP socket it
 * listens on for QUIC, its swarm (the protocols it answers, its connections, its block exchange)
 * and every connection it made or accepted.
 */
public final class Session implements Host {
    public static final int index = 0;
    public final KeyPair identity;
    public final CertificateAuthenticator authenticator;
    public final PeerId peerId;
    public final SwarmSession swarm;
    public final ConnectionHandler listener;
    public final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /** The address peers reach this node at, as NAT detection found it (null while none is known). */
    public final AtomicReference<Multiaddr> ownAddress = new AtomicReference<>();
    /** The NAT the node is behind; null until NAT detection has ended. */
    public final AtomicReference<NatType> natType = new AtomicReference<>();

    /** Listens at once on the given address; bootstrap holds the peers the swarm starts from. */
    public Session(KeyPair identity, BlockStore blockStore, PeerStore peerStore, PageStore pageStore,
                   InetSocketAddress listen, HashSet<Multiaddr> bootstrap) throws GeneralSecurityException, SocketException {
        this.identity = identity;
        this.authenticator = new CertificateAuthenticator(identity);
        // Taken from the certificate rather than from the key pair, so the id matches what the
        // certificate presents to peers.
        this.peerId = CertificateAuthenticator.extractPeerId(authenticator.certificate);
        Crypto$PublicKey publicKey;
        // Any parse failure becomes a GeneralSecurityException, so the constructor declares only
        // that and SocketException.
        try {
            publicKey = Crypto$PublicKey.parseFrom(CertificateAuthenticator.encodePublicKey(identity.getPublic()));
        } catch (Exception e) {
            throw new GeneralSecurityException(e);
        }
        this.swarm = new SwarmSession(new SessionConfig(), new Environment(this, publicKey, blockStore, peerStore, pageStore, bootstrap), false);
        // Binding throws SocketException when the address cannot be taken. Inbound connections go
        // to accept, and their streams go to the swarm's protocol registry.
        this.listener = new ConnectionHandler(new DatagramSocket(listen),
                new TlsServerFactory(authenticator.certificate, authenticator.privateKey), new PeerTrustManager(),
                new ConnectionSettings(), this::accept, swarm.handlers);
    }

    /** A peer connected: the swarm answers it and fetches from it like from a peer it dialled. */
    void accept(ServerConnection connection) {
        ConnectionAdapter adapter = new ConnectionAdapter(connection);
        addConnection(adapter);
    }

    @Override
    public ProtocolRegistry getResponder() {
        return swarm.handlers;
    }

    @Override
    public CertificateAuthenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public void addConnection(Connection connection) {
        // Drops connections that have gone away before adding, so the set holds only live ones
        // plus the new one and does not grow with every dial.
        connections.removeIf(known -> !known.isConnected());
        connections.add(connection);
        // Other Connection types are kept in the set but are not handed to the swarm.
        if (connection instanceof ConnectionAdapter) {
            swarm.addConnection((ConnectionAdapter) connection); // the swarm uses it too
        }
    }

    @Override
    public List<Multiaddr> getAddresses() {
        InetSocketAddress local = (InetSocketAddress) listener.socket.getLocalSocketAddress();
        if (!local.getAddress().isAnyLocalAddress()) {
            return List.of(Multiaddr.fromSocketAddress(peerId, local));
        }
        try {
            return Multiaddr.getLocalAddresses(peerId, local.getPort());
        } catch (SocketException e) {
            return List.of();
        }
    }

    /** Dials from the listening socket; the connection is kept once it is up. */
    public CompletableFuture<Connection> dial(Multiaddr address) {
        // The task completes connected; the caller receives result, which is completed only
        // through the CompletionHandler chained on connected.
        CompletableFuture<Connection> connected = new CompletableFuture<>();
        CompletableFuture<Connection> result = new CompletableFuture<>();
        connected.whenComplete(new CompletionHandler(this, 2, result));
        // The dial uses the listening socket itself, so outgoing packets leave from the port that
        // peers already know. It runs on the cached pool, so this call returns at once.
        executor.execute(new AutonatTask(this, address, new Pair(listener.socket, new ConnectionParams(15, false)), connected));
        return result;
    }

    /** Stops the swarm, closes every connection and the socket. */
    public void close() {
        // The swarm stops first, then the connections and the socket. shutdownNow comes last and
        // interrupts dials still running on the pool.
        swarm.close();
        connections.forEach(Connection::close);
        listener.close();
        executor.shutdownNow();
    }
}
