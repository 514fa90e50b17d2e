/*
 * Describes a live link to one peer and the streams opened over it. The default methods are
 * aliases or thin helpers over the abstract ones.
 */
package core;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;

import multiformats.Multiaddr;
import multiformats.PeerId;
import autonat.ProtocolNegotiationHandler;

/**
 * A connection to a remote peer.
 */
public interface Connection {
    PeerId getPeerId();

    boolean isConnected();

    void close();

    InetSocketAddress getLocalAddress();

    InetSocketAddress getRemoteAddress();

    /** Opens a stream whose tokens and messages go to the handler. */
    CompletableFuture<Stream> createStream(StreamHandler handler);

    /**
     * Opens a stream and proposes block exchange on it; the handler writes the message. Fails when
     * the stream cannot be opened; the handler learns the rest.
     */
    default CompletableFuture<Stream> send(StreamHandler handler) {
        // The caller gets a separate future: thenAccept passes the stream through on success. The
        // outcome of opening also goes to ProtocolNegotiationHandler together with this future.
        CompletableFuture<Stream> proposed = new CompletableFuture<>();
        CompletableFuture<Stream> stream = createStream(handler);
        stream.whenComplete(new ProtocolNegotiationHandler(proposed, 1));
        stream.thenAccept(proposed::complete);
        return proposed;
    }

    default PeerId peerId() {
        return getPeerId();
    }

    /** The peer at its remote address: the key failed and asked peers are kept under. */
    default Multiaddr id() {
        // Built from the current remote address, so the same peer reached at another address gives
        // a different key.
        return Multiaddr.fromSocketAddress(getPeerId(), getRemoteAddress());
    }

    default InetSocketAddress address() {
        return getRemoteAddress();
    }
}
