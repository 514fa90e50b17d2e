package stream;

import brinevik.PeerSender;
import core.Cancellable;
import elnedor.Cid;
import lanvirel.session.SwarmSession;

/**
 * The provider search of a swarm: finds the peers that provide a cid and hands each one's address
 * to the sender. The search through the DHT is not written yet, so it finds nobody.
 */
public final class StreamManager {
    public final SwarmSession swarm;

    public StreamManager(SwarmSession swarm) {
        this.swarm = swarm;
    }

    /** Returns when the search has ended or is cancelled. */
    public void request(Cancellable cancellable, PeerSender sender, Cid key) {
    }

    public void close() {
    }
}
