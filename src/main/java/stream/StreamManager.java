/*
 * Runs one provider search per request call, on the caller's thread. A GET_PROVIDERS message for
 * the cid's multihash goes through dht.query, whose collector passes the providers it finds to the
 * consumer here, and the method sleeps between rounds. close sets a flag that every running search
 * checks and empties the DHT's learned peers.
 */
package stream;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import bitswap.PeerSender;
import bitswap.WantCollector;
import com.google.protobuf.ByteString;
import core.Cancellable;
import dht.pb.Dht$Message;
import multiformats.Cid;
import multiformats.Multiaddr;
import multiformats.PeerAddress;
import kademlia.Dht;
import libp2p.session.SwarmSession;

/**
 * The provider search of a swarm: asks the DHT for the peers that provide a cid and hands each
 * address of each one to the sender. The search goes on in rounds, ROUND seconds apart, for as long
 * as the fetch wants the block: the sender's dials run in a pool that the caller stops as soon as
 * the search returns.
 */
public final class StreamManager {
    /** Seconds between two rounds of one search. */
    public static final int ROUND = 4;
    public final SwarmSession swarm;
    public final Dht dht;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public StreamManager(SwarmSession swarm) {
        this.swarm = swarm;
        this.dht = new Dht(swarm);
    }

    /** Returns when the search is cancelled, the manager closed, or the DHT has nobody to ask. */
    public void request(Cancellable cancellable, PeerSender sender, Cid key) {
        // One test covers both ways of stopping. It is passed to the DHT query too, so a round in
        // progress also sees it.
        Cancellable search = () -> closed.get() || cancellable.isCancelled();
        byte[] hash = key.multihash.toBytes();
        Dht$Message message = Dht$Message.newBuilder().setType(Dht$Message.MessageType.GET_PROVIDERS)
                .setKey(ByteString.copyFrom(hash)).setClusterLevelRaw(0).build();
        Consumer<ArrayList> providers = found -> {
            for (Object provider : found) {
                // Every address of every provider the round reports goes to the sender, in the
                // order found.
                for (Multiaddr address : ((PeerAddress) provider).addresses) {
                    sender.accept(address);
                }
            }
        };
        try {
            // Each true from query starts a wait of ROUND*10 steps of 100 ms, 4 seconds in all.
            // The check runs at every step, so a cancel ends the wait within about 100 ms.
            while (dht.query(search, hash, new WantCollector(dht, message, providers))) {
                for (int wait = 0; wait < ROUND * 10; wait++) {
                    if (search.isCancelled()) {
                        return;
                    }
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees the interruption after
            // the method returns.
            Thread.currentThread().interrupt();
        }
    }

    public void close() {
        closed.set(true);
        dht.learned.clear();
    }
}
