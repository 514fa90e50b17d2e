/*
 * Runs one dial to completion on a pool thread by blocking on the future that Session.dial
 * returns.
 */
package tasks;

import multiformats.Multiaddr;
import session.Session;

/**
 * A hole punch's dial (kind 5): the node dials the address from its listening socket, so that the
 * peer's packets find the mapping the node's own packets opened; it ends when the dial does, or
 * when it is interrupted.
 */
public final class Task implements Runnable {
    public final Session host;
    public final int kind;
    public final Multiaddr address;

    public Task(Session host, int kind, Multiaddr address) {
        this.host = host;
        this.kind = kind;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            // Any failure, including the interruption that shutting down the node's pool causes,
            // ends the task quietly.
            host.dial(address).get();
        } catch (Throwable ignored) {
            // a failed dial leaves the other addresses to the hole punch
        }
    }
}
