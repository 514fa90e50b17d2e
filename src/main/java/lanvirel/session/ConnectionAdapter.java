package lanvirel.session;

import elnedor.PeerId;

/**
 * A QUIC connection seen as a connection to a peer.
 */
public final class ConnectionAdapter {
    public final app.core.Connection connection;

    public ConnectionAdapter(app.core.Connection connection) {
        this.connection = connection;
    }

    public PeerId getPeerId() {
        return connection.remotePeerId;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public void close() {
        connection.close();
    }
}
