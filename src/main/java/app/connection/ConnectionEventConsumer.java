/*
 * Handles one of two connection events chosen by kind. Kind 0 receives a Throwable and passes the
 * connection to its close listener. Any other kind receives a Frame and sends it through the
 * connection's sender at App encryption level.
 */
package app.connection;

import app.core.EncryptionLevel;
import app.frame.Frame;

import java.util.function.Consumer;

public final class ConnectionEventConsumer implements Consumer {
    public final ServerConnection connection;
    public final int kind;

    public ConnectionEventConsumer(ServerConnection connection, int kind) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final void accept(Object value) {
        if (kind == 0) {
            // The error is cast but never inspected, so every error reaching this consumer closes
            // the connection the same way.
            Throwable error = (Throwable) value;
            connection.toString();
            connection.closeListener.accept(connection);
        } else {
            Frame frame = (Frame) value;
            // sends the frame at App level with a new callback of the same kind
            ConnectionEventConsumer callback = new ConnectionEventConsumer(connection, 1);
            connection.getSender().send(frame, EncryptionLevel.App, callback);
        }
    }
}
