/*
 * Carries one autonat request over a stream and reports the outcome through a single future.
 * protocol() is invoked for each negotiated protocol name and writes the request once the autonat
 * name arrives. data() completes the future with the parsed reply, while terminated() and error()
 * fail it. Whichever completion comes first wins, because a done future ignores later ones.
 */
package autonat;

import autonat.pb.Autonat$Message;

import com.google.protobuf.InvalidProtocolBufferException;

import core.Stream;
import core.StreamHandler;

import varint.VarInt;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import quic.ResultFunction;

public final class AutonatStreamHandler implements StreamHandler {
    /**
     * Raw type, completed with an Autonat$Message on success and exceptionally otherwise;
     * requestAddress passes its reply future here.
     */
    public final CompletableFuture future;
    public final Autonat$Message request;

    public AutonatStreamHandler(CompletableFuture future, Autonat$Message request) {
        this.future = future;
        this.request = request;
    }

    /**
     * A parse failure throws out of data() and leaves the future untouched here.
     */
    @Override
    public final void data(Stream stream, ByteBuffer m) throws InvalidProtocolBufferException {
        // Parses the whole backing array and ignores the buffer's position and limit, so the array
        // must hold exactly one message.
        Autonat$Message message = Autonat$Message.parseFrom(m.array());
        future.complete(message);
    }

    @Override
    public final void protocol(Stream stream, String proto) throws Exception {
        // Only these two names are accepted. The multistream acknowledgement needs no action.
        if (!Arrays.asList("/multistream/1.0.0", "/libp2p/autonat/1.0.0").contains(proto))
            throw new Exception("Token " + proto+ " not supported");
        else if (proto.equals("/libp2p/autonat/1.0.0"))
            // write autonat request message to the stream
            stream.write(VarInt.encodeMessage(request)).thenApply(new ResultFunction(18));
    }

    @Override
    public final void terminated() {
        // A reply that arrived before termination is kept. Otherwise waiters get a failure instead
        // of hanging.
        if (!future.isDone())
            future.completeExceptionally(new Throwable("stream terminated"));
    }

    @Override
    public final void error(Stream stream, Throwable exception) {
        // Has no effect if a reply already completed the future.
        future.completeExceptionally(exception);
    }
}
