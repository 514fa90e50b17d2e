/*
 * Fails the supplied future whenever the callback reports an error, so callers see stream-open
 * failures through that future. On success, kinds 0, 1, 2 and the default write a multistream
 * header followed by a protocol id to the opened stream and leave the future uncompleted by this
 * handler. Only kind 3 completes the future with a value, by wrapping the handle.
 */
package autonat;

import core.Stream;

import varint.VarInt;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import app.core.StreamHandle;

import libp2p.session.ChannelAdapter;

/**
 * kind selects the protocol to negotiate: 0 autonat, 1 bitswap, 2 push, 3 wraps a QUIC stream, and
 * any other value asks for circuit relay hop.
 */
public final class ProtocolNegotiationHandler implements BiConsumer {
    /**
     * Fixed at construction, so each instance always negotiates the same protocol.
     */
    public final int kind;
    public final CompletableFuture future;

    /**
     * The future should still be pending here, because this handler only ever completes it or
     * fails it.
     */
    public ProtocolNegotiationHandler(CompletableFuture future, int kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public final void accept(Object msg, Object err) {
        switch (kind) {
            case 0 -> {
                Stream s = (Stream) msg;
                Throwable throwable = (Throwable) err;

                // With an error present, msg is never used, so a null stream that arrives
                // alongside an error is not dereferenced.
                if (throwable != null)
                    future.completeExceptionally(throwable);
                else {
                    // request the protocol
                    s.write(VarInt.encodeProtocols("/multistream/1.0.0", "/libp2p/autonat/1.0.0"));
                }
            }
            case 1 -> {
                Stream s = (Stream) msg;
                Throwable throwable = (Throwable) err;

                if (throwable != null)
                    future.completeExceptionally(throwable);
                else
                    // request the protocol
                    s.write(VarInt.encodeProtocols("/multistream/1.0.0", "/ipfs/bitswap/1.2.0"));
            }
            case 2 -> {
                Stream s = (Stream) msg;
                Throwable throwable = (Throwable) err;

                if (throwable != null)
                    future.completeExceptionally(throwable);
                else
                    // request the protocol
                    s.write(VarInt.encodeProtocols("/multistream/1.0.0", "/lite/push/1.0.0"));
            }
            case 3 -> {
                StreamHandle c = (StreamHandle) msg;
                Throwable t = (Throwable) err;

                // The early return skips building an adapter around a handle that arrived with an
                // error.
                if (t != null) {
                    future.completeExceptionally(t);
                    return;
                }

                // Kind 3 needs no negotiation write, so it completes the future directly with the
                // wrapped stream.
                future.complete(new ChannelAdapter(c));
            }
            // Negative kinds and any kind above 3 land here and ask for the relay hop protocol.
            default -> {
                Stream s = (Stream) msg;
                Throwable throwable = (Throwable) err;

                if (throwable != null)
                    future.completeExceptionally(throwable);
                else
                    s.write(VarInt.encodeProtocols("/multistream/1.0.0", "/libp2p/circuit/relay/0.2.0/hop"));
            }
        }
    }
}
