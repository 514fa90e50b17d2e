/*
 * Holds a connection's two ids. Its own is drawn from one shared SecureRandom at construction and
 * never changes. The peer's is volatile, so a later replacement is seen across threads.
 */
package app.cid;

import java.security.SecureRandom;

/**
 * The connection ids of a connection: this side's own (random, the peer addresses packets to it)
 * and the peer's (this side addresses packets to it).
 */
public final class ConnectionIdManager {
    static final SecureRandom RANDOM = new SecureRandom();

    public final byte[] connectionId;
    public volatile byte[] peerConnectionId;

    public ConnectionIdManager(int length, byte[] peerConnectionId) {
        this.connectionId = random(length);
        this.peerConnectionId = peerConnectionId;
    }

    public static byte[] random(int length) {
        byte[] id = new byte[length];
        RANDOM.nextBytes(id);
        return id;
    }
}
