/*
 * Answers the multistream-select handshake: when a stream starts it writes its own protocol id,
 * encoded by VarInt.encodeProtocol, and it rejects any message that reaches it as a handler.
 */
package base;

import java.net.ProtocolException;
import java.nio.ByteBuffer;

import core.ProtocolHandler;
import core.Stream;
import varint.VarInt;

/**
 * multistream-select itself: the header a peer starts each stream with is acknowledged; the
 * protocol it proposes next is chosen among the registered ones.
 */
public final class BaseProtocol implements ProtocolHandler {

    @Override
    public String getProtocol() {
        return "/multistream/1.0.0";
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        // Every payload fails, because no protocol has been chosen for this stream.
        throw new ProtocolException("no protocol selected");
    }
}
