package autonat;

import core.NatType;

import multiformats.Multiaddr;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Maps each address that peers reported for us to the number of peers that reported it.
 */
public final class NatVoteCounter extends ConcurrentHashMap<Multiaddr, Integer> {

    public final ReentrantLock lock = new ReentrantLock();
    public final AtomicBoolean natFlag = new AtomicBoolean(false);
    public InetAddress observedAddress;
    public NatType natType = NatType.UNKNOWN;

    public final void recordObservation(Multiaddr observed, InetSocketAddress local) throws java.net.UnknownHostException {
        // The lock makes each observation's check and update of observedAddress and natType one
        // atomic step.
        lock.lock();
        try {
            // remember the first observed IP address; a different one makes the NAT type unknown
            InetAddress observedAddr = observed.toInetAddress();
            if (observedAddress == null) {
                observedAddress = observedAddr;
            } else if (!Objects.equals(observedAddress, observedAddr)) {
                natType = NatType.UNKNOWN;
                natFlag.set(true);
                // Returning here skips the port check, so a mismatched address leaves the type
                // UNKNOWN.
                return;
            }
            // check if the observed port matches our actual port (restricted vs symmetric)
            if (local.getPort() != observed.getPort()) {
                natType = NatType.SYMMETRIC;
                // Only this branch and an address mismatch set natFlag, and nothing here clears
                // it.
                natFlag.set(true);
            } else {
                natType = NatType.RESTRICTED_CONE;
            }
        } finally {
            lock.unlock();
        }
    }

    // the multiaddr reported most often, if at least three peers reported it
    public final Multiaddr dominantAddress() {
        Map.Entry<Multiaddr, Integer> topVote = null;
        for (Map.Entry<Multiaddr, Integer> e : entrySet()) {
            // Strict comparison keeps the first entry found on a tie, and map iteration order is
            // unspecified.
            if (topVote == null || topVote.getValue() < e.getValue())
                topVote = e;
        }
        return topVote != null && topVote.getValue() >= 3 ? topVote.getKey() : null;
    }
}
