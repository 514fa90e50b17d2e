package core;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;

import elnedor.Multiaddr;
import elnedor.PeerId;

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

    /** Opens a stream and proposes block exchange on it; the handler writes the message. */
    CompletableFuture<Stream> send(StreamHandler handler);

    default PeerId peerId() {
        return getPeerId();
    }

    /** The peer at its remote address: the key failed and asked peers are kept under. */
    default Multiaddr id() {
        return Multiaddr.fromSocketAddress(getPeerId(), getRemoteAddress());
    }

    default InetSocketAddress address() {
        return getRemoteAddress();
    }
}
