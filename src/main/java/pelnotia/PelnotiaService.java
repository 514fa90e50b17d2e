package pelnotia;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import core.Connection;
import core.Host;
import elnedor.Multiaddr;

/**
 * NAT detection: asks peers that speak "/lanvirel/pelnotia/1.0.0" at which address they reach this
 * node. The request is not written yet: asking fails.
 */
public final class PelnotiaService {

    /** A connected peer that speaks pelnotia, with the address it observed this node at. */
    public static final class Peer {
        public final Connection connection;
        public final Multiaddr observed;

        public Peer(Connection connection, Multiaddr observed) {
            this.connection = connection;
            this.observed = observed;
        }
    }

    public static CompletableFuture<Multiaddr> requestAddress(Peer peer, Host host, Set<Peer> peers) {
        return CompletableFuture.failedFuture(new UnsupportedOperationException("NAT detection is not available"));
    }
}
