/*
 * Bundles what the swarm's protocols share: the hosting session's identity, the stores, limits and
 * a resolver of its own, and the starting peer addresses. Each protocol handler holds one instance
 * and reads from it.
 */
package libp2p.session;

import java.util.HashSet;

import blockstore.BlockStore;
import core.AddressResolver;
import core.PeerStore;
import crypto.pb.Crypto$PublicKey;
import pagestore.PageStore;
import multiformats.Multiaddr;
import multiformats.PeerId;
import resources.Limits;

/**
 * What a swarm knows of the node it runs in: the node and its identity, its stores, and the peers
 * it starts from (the bootstrap addresses of its settings).
 */
public final class Environment {
    public final session.Session host;
    public final PeerId peerId;
    public final CertificateAuthenticator authenticator;
    public final Crypto$PublicKey publicKey;
    public final BlockStore blockStore;
    public final PeerStore peerStore;
    public final PageStore pageStore;
    public final Limits limits = new Limits();
    public final AddressResolver resolver = new AddressResolver();
    public final HashSet<Multiaddr> peers;

    public Environment(session.Session host, Crypto$PublicKey publicKey, BlockStore blockStore, PeerStore peerStore,
                       PageStore pageStore, HashSet<Multiaddr> peers) {
        this.host = host;
        // peerId and authenticator are copied from host at construction, so host must already
        // carry them when this constructor runs.
        this.peerId = host.peerId;
        this.authenticator = host.authenticator;
        this.publicKey = publicKey;
        this.blockStore = blockStore;
        this.peerStore = peerStore;
        this.pageStore = pageStore;
        // The set is kept as given, not copied, and getPeers hands out the same instance, so an
        // addition made through either is seen by both.
        this.peers = peers;
    }

    public HashSet<Multiaddr> getPeers() {
        return peers;
    }
}
