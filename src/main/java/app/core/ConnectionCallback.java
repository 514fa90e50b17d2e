package app.core;

import java.util.function.Consumer;

import app.connection.ServerConnection;

/**
 * Told of each inbound connection once its handshake has finished.
 */
public interface ConnectionCallback extends Consumer<ServerConnection> {
}
