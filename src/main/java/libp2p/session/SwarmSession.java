/*
 * Ties one node's environment to its peer-to-peer traffic. The constructor registers the built-in
 * protocol handlers, and block fetches, requests and incoming Bitswap messages pass to the Bitswap
 * exchange or the stream manager. Connections are kept one per remote peer id: dial and
 * dialAddress return a live one if present, drop a dead one and otherwise open a new one. dial
 * resolves the address first and tries only its first pick, sending circuit addresses through
 * WebSocketDialer and all others through dialAddress, which also records the address in the peer
 * store.
 */
package libp2p.session;

import core.Cancellable;

import base.BaseProtocol;

import blockstore.BlockStore;

import bitswap.Bitswap;
import bitswap.BitswapProtocol;
import bitswap.PeerSender;
import bitswap.pb.MessageOuterClass$Message;

import core.AddressResolver;
import core.Connection;
import core.ConnectionParams;
import core.PeerStore;
import core.ProtocolHandler;
import core.Session;
import core.SessionConfig;

import crypto.pb.Crypto$PublicKey;

import dial.Dialer;

import multiformats.Cid;
import multiformats.DagNodeCid;
import multiformats.Multiaddr;
import multiformats.MultiaddrSet;
import multiformats.PeerId;

import noise.NoiseHandler;
import dcutr.DcutrProtocol;

import resources.Limits;

import service.ServiceProtocol;
import service.ServiceStreamProtocol;

import stream.StreamManager;

import websocket.WebSocketDialer;

import java.net.ConnectException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SwarmSession implements Session {

    public final SessionConfig config;

    public final Environment env;
    public final ProtocolRegistry handlers;
    public final Bitswap exchange;
    public final boolean initiator;

    public final StreamManager streams;

    // List of <peer id> <connection> pairs

    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Keyed by remote peer id, so a later connection for the same peer replaces the earlier entry.
     * Being concurrent, the map lets getConnections remove entries while iterating its values.
     */
    public final ConcurrentHashMap<PeerId, Connection> connections = new ConcurrentHashMap<>();

    /**
     * Any failure while registering the built-in protocols, checked or not, becomes an
     * IllegalStateException, so no session is returned with only some of them registered.
     */
    public SwarmSession(SessionConfig config, Environment local, boolean initiator) {
        this.config = config;
        this.env = local;
        this.initiator = initiator;
        this.exchange = new Bitswap(this);
        this.streams = new StreamManager(this);
        this.handlers = new ProtocolRegistry();
        try {
            addProtocol(new BaseProtocol());
            addProtocol(new EnvironmentProtocol(local));
            addProtocol(new EnvironmentInfoProtocol(local));
            addProtocol(new ServiceProtocol(this));
            addProtocol(new ServiceStreamProtocol(this));

            addProtocol(new BitswapProtocol(this));
            addProtocol(new NoiseHandler(local.host));
            addProtocol(new DcutrProtocol(local.host));

        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public PeerId getLocalPeerId() {
        return env.peerId;
    }

    @Override
    public CertificateAuthenticator getAuthenticator() {
        return env.authenticator;
    }

    @Override
    public Crypto$PublicKey getPublicKey() {
        return env.publicKey;
    }

    @Override
    public BlockStore getBlockStore() {
        return env.blockStore;
    }

    /** The node this swarm runs in. */
    public session.Session getHost() {
        return env.host;
    }

    @Override
    public void addConnection(ConnectionAdapter connection) {
        // A second connection for the same peer replaces the first in the map without closing it.
        connections.put(connection.getPeerId(), connection);
    }

    @Override
    public HashSet getPeers() {
        return env.getPeers();
    }

    @Override
    public Set<String> getProtocolNames() {
        return handlers.protocols.keySet();
    }

    @Override
    public PeerStore getPeerStore() {
        return env.peerStore;
    }

    @Override
    public Connection dialAddress(Multiaddr multiaddr, ConnectionParams conParams) {
        PeerId peerId = multiaddr.peerId;
        Connection con = connections.get(peerId);
        // A stored connection is returned only while still connected; a dead one is removed so
        // that the dial below can replace it.
        if (con != null) {
            if (con.isConnected()) {
                return con;
            } else {
                connections.remove(peerId);
            }
        }
        // If Dialer.dial throws, the lines below never run, so neither the connection map nor the
        // peer store changes.
        ConnectionAdapter connection = Dialer.dial(handlers, multiaddr, conParams, getAuthenticator());
        addConnection(connection);
        env.peerStore.storeMultiaddr(multiaddr); // dialled again in the node's next run
        return connection;
    }

    @Override
    public HashSet<Connection> getConnections() {
        HashSet<Connection> list = new HashSet<>();
        // Builds a snapshot of live connections and evicts dead ones in the same pass; for
        // example, with peer A connected and peer B closed, it returns {A} and leaves only A in
        // the map.
        for (Connection con : connections.values()) {
            if (con.isConnected()) {
                list.add(con);
            } else {
                connections.remove(con.getPeerId());
            }
        }
        return list;
    }

    @Override
    public ProtocolRegistry getHandlers() {
        return handlers;
    }

    @Override
    public Limits getLimits() {
        return env.limits;
    }

    @Override
    public SessionConfig getConfig() {
        return config;
    }

    @Override
    public AddressResolver getResolver() {
        return env.resolver;
    }

    @Override
    public MultiaddrSet createAddressSet() {
        return new MultiaddrSet();
    }

    public void addProtocol(ProtocolHandler protocol) throws Exception {
        // Once close has set the flag, registering throws; the constructor's registrations run
        // while the flag is still false.
        if (closed.get()) {
            throw new IllegalStateException("Session is closed");
        }
        handlers.register(protocol);
    }

    public DagNodeCid fetchBlock(Cancellable cancellable, Cid cid) throws Exception {
        return exchange.fetchBlock(cancellable, cid);
    }

    @Override
    public Connection dial(Multiaddr multiaddr, ConnectionParams conParams) {
        try {
            AddressResolver resolver = env.resolver;
            MultiaddrSet targets = new MultiaddrSet();
            // Resolution may turn one address into several, but only the one chosen by
            // AddressResolver.pickFirst is tried; an empty result raises ConnectException, which
            // rethrow passes on unchanged.
            targets.addAll(resolver.resolve(multiaddr));
            Multiaddr firstLevel = AddressResolver.pickFirst(targets);
            if (firstLevel == null) {
                throw new ConnectException("no addresses left");
            } else {

                PeerId peerId = firstLevel.peerId;
                // The same reuse check as in dialAddress, done here as well so that a circuit
                // address for a peer that is already connected does not go through the relay.
                Connection con = connections.get(peerId);
                if (con != null) {
                    if (con.isConnected()) {
                        return con;
                    } else {
                        connections.remove(peerId);
                    }
                }
                Connection result;
                // Circuit addresses go through WebSocketDialer. All others go through
                // dialAddress, which repeats the per-peer reuse check.
                if (firstLevel.isCircuit()) {

                    result = dialRelayed(this, firstLevel, conParams);

                }   else {
                    // try to dial address
                    result = dialAddress(firstLevel, conParams);
                }
                return result;
            }

        } catch (Throwable e) {
            // Lets checked exceptions such as ConnectException or InterruptedException leave dial
            // with their own type, although dial declares none.
            throw rethrow(e);
        }
    }

    /**
     * InterruptedException, ConnectException and TimeoutException pass through as they are; any
     * other failure becomes a ConnectException that carries only its message.
     */
    private Connection dialRelayed(SwarmSession swarm, Multiaddr multiaddr,
                                     ConnectionParams conParams)
            throws InterruptedException, ConnectException, TimeoutException {

        try {
            return WebSocketDialer.dial(swarm, multiaddr, conParams);
        } catch (InterruptedException | ConnectException | TimeoutException e) {
            throw e;
        } catch (Throwable e) {
            throw new ConnectException(e.getMessage());
        }
    }

    @Override
    public void close() {
        try {
            // Connections are closed first, then the exchange and the stream manager, and the map
            // is cleared last. An exception at any step skips the steps after it, but the closed
            // flag below is still set.
            connections.values().forEach((peer) -> peer.close());
            exchange.shutdown();
            streams.close();
            connections.clear();
        } catch (Throwable e) {

            // ignore exception
        }
        closed.set(true);

    }

    @Override
    public boolean isInitiator() {
        return initiator;
    }

    @Override
    public void request(Cancellable cancellable, PeerSender peerSender, Cid key) {
        streams.request(cancellable, peerSender, key);
    }

    @Override
    public void closeConnection(Connection connection) {
        try {
            // If close throws, the entry stays in the map, since the removal comes after it in the
            // same try.
            connection.close();
            connections.remove(connection.getPeerId());
        } catch (Throwable e) {
            // ignore exception
        }
    }

    @Override
    public void receiveMessage(Connection connection, MessageOuterClass$Message message) throws Exception {
        exchange.receiveMessage(connection, message);
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable, checked or not, is thrown as it is. The
        // method never returns; callers write throw rethrow(e) so that the statement ends their
        // method.
        throw (T) thrown;
    }

}
