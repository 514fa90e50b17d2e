package app.core;

/**
 * A QUIC connection, the owner of its streams.
 */
public abstract class Connection {
}
