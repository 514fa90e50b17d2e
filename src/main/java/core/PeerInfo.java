/*
 * Immutable holder for what identify returned. observedAddress may be null, so callers must check
 * it before use.
 */
package core;

import java.util.Collection;

import multiformats.Multiaddr;

/**
 * What a peer told about itself through identify: the protocols it answers and the address it sees
 * this node at (null when it sent none).
 */
public final class PeerInfo {
    public final Collection<String> protocols;
    public final Multiaddr observedAddress;

    public PeerInfo(Collection<String> protocols, Multiaddr observedAddress) {
        this.protocols = protocols;
        this.observedAddress = observedAddress;
    }
}
