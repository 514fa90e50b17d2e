/*
 * Pairs a peer id with its known addresses; both are held as given, and the list is not copied.
 */
package multiformats;

import java.util.List;

/**
 * A peer and the addresses it is reached at, as DHT queries name them.
 */
public final class PeerAddress {
    public final PeerId peerId;
    public final List<Multiaddr> addresses;

    public PeerAddress(PeerId peerId, List<Multiaddr> addresses) {
        this.peerId = peerId;
        this.addresses = addresses;
    }
}
