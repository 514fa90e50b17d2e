package core;

/**
 * How to dial: the handshake timeout in seconds, and whether to keep the connection open with
 * keep-alive pings.
 */
public final class ConnectionParams {
    public final int timeout;
    public final boolean open;

    public ConnectionParams(int timeout, boolean open) {
        this.timeout = timeout;
        this.open = open;
    }
}
