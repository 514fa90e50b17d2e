/*
 * Immutable set of limits this side advertises for a connection, read through its public final
 * fields.
 */
package app.core;

/**
 * This side's limits for a connection, sent to the peer as transport parameters: streams the peer
 * may open (of each kind), bytes it may send per stream and per connection, and the idle timeout.
 */
public final class ConnectionSettings {
    public final int maxStreams;
    public final long streamWindow;
    public final long connectionWindow;
    public final int idleTimeoutMillis;

    public ConnectionSettings(int maxStreams, long streamWindow, long connectionWindow, int idleTimeoutMillis) {
        this.maxStreams = maxStreams;
        this.streamWindow = streamWindow;
        this.connectionWindow = connectionWindow;
        this.idleTimeoutMillis = idleTimeoutMillis;
    }

    public ConnectionSettings() {
        // Defaults: 100 streams, 1 << 18 = 262,144 bytes per stream, 1 << 20 = 1,048,576 bytes
        // (four stream windows) per connection, and 30,000 ms of idle time.
        this(100, 1 << 18, 1 << 20, 30_000);
    }
}
