/*
 * Keeps a relay reservation alive on a daemon timer. The constructor queues a request with no
 * delay, each answer schedules the next one, and a closed swarm or a failed request cancels the
 * timer so that no more requests are made. The future in reserved is the only state that callers
 * share with the timer thread.
 */
package relay;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;

import circuit.pb.Circuit$Reservation;
import core.ConnectionParams;
import multiformats.Multiaddr;
import libp2p.session.SwarmSession;

/**
 * The node's reservation with a relay (HOP RESERVE), so that peers reach it through the relay at
 * its /p2p-circuit address: asked at once, then again halfway to its expiry, while the swarm is
 * open. A request that fails ends the reservation.
 */
public final class Reservation {
    public final SwarmSession swarm;
    public final Multiaddr relay;
    public final Timer timer = new Timer("reservation", true);
    /** The relay's answer to the latest request. */
    public volatile CompletableFuture<Circuit$Reservation> reserved = new CompletableFuture<>();

    public Reservation(SwarmSession swarm, Multiaddr relay) {
        this.swarm = swarm;
        this.relay = relay;
        schedule(0);
    }

    void schedule(long delay) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reserve();
            }
        }, delay);
    }

    void reserve() {
        if (swarm.closed.get()) {
            timer.cancel();
            return;
        }
        // The first request completes the future made with the object, so early callers get its
        // answer. Each later request gets a fresh future, which replaces reserved only after it
        // has been completed.
        CompletableFuture<Circuit$Reservation> answer = reserved.isDone() ? new CompletableFuture<>() : reserved;
        try {
            Circuit$Reservation reservation = (Circuit$Reservation) HopClient.request(swarm, relay, null, new ConnectionParams(15, true));
            answer.complete(reservation);
            // Renews halfway to expiry (expire is in epoch seconds) and never sooner than one
            // second. A reservation ending an hour from now is renewed in 30 minutes; one already
            // past its expiry is renewed after 1000 ms.
            schedule(Math.max((reservation.getExpire() * 1000 - System.currentTimeMillis()) / 2, 1000));
        } catch (Throwable failed) {
            answer.completeExceptionally(failed);
            timer.cancel();
        }
        reserved = answer;
    }
}
