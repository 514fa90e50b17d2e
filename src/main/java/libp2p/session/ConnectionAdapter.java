/*
 * Wraps the QUIC connection so the rest of the node can treat it as a peer connection. Identity,
 * state, addresses and closing pass straight through, and createStream opens a stream whose
 * incoming bytes a StreamReader feeds to the caller's handler.
 */
package libp2p.session;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;

import core.Connection;
import core.Stream;
import core.StreamHandler;
import multiformats.PeerId;
import autonat.ProtocolNegotiationHandler;

/**
 * A QUIC connection seen as a connection to a peer. Streams it opens are read by a StreamReader
 * bound to their handler; streams the peer opens go to the responder the connection was made with.
 */
public final class ConnectionAdapter implements Connection {
    public final app.core.Connection connection;

    public ConnectionAdapter(app.core.Connection connection) {
        this.connection = connection;
    }

    @Override
    public PeerId getPeerId() {
        return connection.remotePeerId;
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public void close() {
        connection.close();
    }

    @Override
    public InetSocketAddress getLocalAddress() {
        return connection.getLocalAddress();
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return connection.getRemoteAddress();
    }

    @Override
    public CompletableFuture<Stream> createStream(StreamHandler handler) {
        CompletableFuture<Stream> stream = new CompletableFuture<>();
        // The reader gets the handler and no registry, so every unit arriving on this stream goes
        // to the handler rather than to a registered protocol. The outcome of opening the stream
        // is passed to ProtocolNegotiationHandler together with the future returned below, which
        // is handed back before the stream is open.
        connection.openStream(quic -> new StreamReader(quic, handler, null))
                .whenComplete(new ProtocolNegotiationHandler(stream, 3));
        return stream;
    }
}
