/*
 * Sends one bitswap message on a stream this node opened and reports the outcome through a future
 * the caller supplies. Negotiation tokens reach protocol, which writes the message once bitswap is
 * agreed. Either terminated or error settles the future if the write has not already done so.
 * Later completions of a settled future are ignored, so the caller sees the first outcome only.
 */
package bitswap;

import bitswap.pb.MessageOuterClass$Message;

import support.MapFunction;

import core.Stream;
import core.StreamHandler;

import varint.VarInt;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class BitswapStreamHandler implements StreamHandler {
    /**
     * Completed with null once the write stage finishes. Completed exceptionally on a stream
     * error, or when the stream ends before that.
     */
    public final CompletableFuture future;
    public final MessageOuterClass$Message message;
    public BitswapStreamHandler(CompletableFuture future, MessageOuterClass$Message message) {
        this.future = future;
        this.message = message;
    }

    @Override
    public final void data(Stream stream, ByteBuffer data) throws Exception {
        // This handler only writes, so any inbound data raises an error.
        throw new Exception("data method invoked [not expected]");
    }

    @Override
    public final void terminated() {
        // Closing after the future has finished leaves its result unchanged; closing earlier fails
        // it.
        if (!future.isDone()) {
            future.completeExceptionally(new Throwable("stream terminated"));
        }
    }

    @Override
    public final void error(Stream stream, Throwable throwable) {
        // Unlike terminated, this does not check isDone. A future that is already settled keeps
        // its first result anyway.
        future.completeExceptionally(throwable);
    }

    @Override
    public final void protocol(Stream stream, String protocol) throws Exception {
        List<String> protocols = Arrays.asList("/multistream/1.0.0", "/ipfs/bitswap/1.2.0");

        if (!protocols.contains(protocol)) {
            throw new Exception("Protocol " + protocol + " not supported");
        }
        // Accepting the multistream header only continues the negotiation. The message is written
        // only once the bitswap protocol is confirmed, and the future is handed to the stage run
        // after the write.
        if (protocol.equals("/ipfs/bitswap/1.2.0")) {
                stream.write(VarInt.encodeMessage(message)).thenApply(new MapFunction(27)
                ).thenRun(() -> future.complete(null));

        }
    }
}
