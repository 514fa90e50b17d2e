/*
 * Keeps one Timer per cid, along with a retry count and a list of peers for that cid, in three
 * concurrent maps keyed by the same cid. cancelTimer removes a single cid from all three maps, and
 * close empties them all.
 */
package bitswap;

import multiformats.Cid;
import multiformats.PeerId;

import support.ConsumerAction;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerMap extends ConcurrentHashMap<Cid, Timer> implements AutoCloseable {
    public static final int defaultSlot = 0;
    public final ConcurrentHashMap<Cid, Integer> retryCounts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Cid, List<PeerId>> peersByBlock = new ConcurrentHashMap<>();

    @Override
    public final void close() {
        try {
        // Any throwable raised while handling the timers is swallowed, so the three maps are still
        // cleared.
        values().forEach(new ConsumerAction(10));
        }catch (Throwable ignore){
        }
        retryCounts.clear();
        peersByBlock.clear();
        clear();
    }

    public final void cancelTimer(Cid cid) {
        // Removing the timer before cancelling it means a second call for the same cid finds
        // nothing and does no harm, and the retry and peer entries are removed even when no timer
        // was registered.
        Timer timer = remove(cid);
        if (timer != null) {
            timer.cancel();
        }
        retryCounts.remove(cid);
        peersByBlock.remove(cid);
    }
}
