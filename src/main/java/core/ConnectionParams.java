/*
 * Immutable dial settings for dial and dialAddress; the timeout is an int in seconds.
 */
package core;

/**
 * How to dial: the handshake timeout in seconds, and whether to keep the connection open with
 * keep-alive pings.
 */
public final class ConnectionParams {
    public final int timeout;
    public final boolean keepAlive;

    public ConnectionParams(int timeout, boolean keepAlive) {
        this.timeout = timeout;
        this.keepAlive = keepAlive;
    }
}
