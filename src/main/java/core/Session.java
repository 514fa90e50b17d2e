/*
 * The central swarm object the rest of the code talks to. It handles dialing and closing
 * connections and the local identity. It also holds the peer store, block store, protocol
 * registry, limits and config, and receives incoming bitswap messages. The default methods only
 * rename others: connectedPeers returns getConnections, and send calls request, so send blocks in
 * the same way.
 */
package core;

import java.util.Set;

import blockstore.BlockStore;
import bitswap.PeerSender;
import bitswap.pb.MessageOuterClass$Message;
import crypto.pb.Crypto$PublicKey;
import multiformats.Cid;
import multiformats.Multiaddr;
import multiformats.MultiaddrSet;
import multiformats.PeerId;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.ConnectionAdapter;
import libp2p.session.ProtocolRegistry;
import resources.Limits;

/**
 * A swarm: its connections (at most one per peer), the protocols it answers, its block exchange
 * and the provider search it hands wanted blocks to.
 */
public interface Session {
    PeerId getLocalPeerId();

    CertificateAuthenticator getAuthenticator();

    Crypto$PublicKey getPublicKey();

    void addConnection(ConnectionAdapter connection);

    Set getPeers();

    Set<String> getProtocolNames();

    PeerStore getPeerStore();

    Connection dialAddress(Multiaddr multiaddr, ConnectionParams conParams);

    Set<Connection> getConnections();

    ProtocolRegistry getHandlers();

    Limits getLimits();

    SessionConfig getConfig();

    AddressResolver getResolver();

    MultiaddrSet createAddressSet();

    /** Throws ConnectException or TimeoutException undeclared when the dial fails. */
    Connection dial(Multiaddr multiaddr, ConnectionParams conParams);

    void close();

    boolean isInitiator();

    /** Searches providers of the cid and hands each one's address to the sender; blocks till done. */
    void request(Cancellable cancellable, PeerSender sender, Cid key);

    void closeConnection(Connection connection);

    /**
     * Receives every parsed bitswap message from the protocol handler, along with the connection
     * it arrived on.
     */
    void receiveMessage(Connection connection, MessageOuterClass$Message message) throws Exception;

    /** The block store wanted blocks are fetched into and served from. */
    BlockStore getBlockStore();

    default Iterable<Connection> connectedPeers() {
        return getConnections();
    }

    default boolean isConnected() {
        // True as soon as any connection exists, whichever peer it is to.
        return !getConnections().isEmpty();
    }

    default void send(Cancellable cancellable, PeerSender sender, Cid key) {
        request(cancellable, sender, key);
    }
}
