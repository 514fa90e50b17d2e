/*
 * Serves the block exchange protocol on streams a peer opens. On start it writes the protocol name
 * back, and it parses every later message as a bitswap Message. Each parsed message goes to the
 * swarm session together with the connection it came on.
 */
package bitswap;

import java.nio.ByteBuffer;

import bitswap.pb.MessageOuterClass$Message;
import core.ProtocolHandler;
import core.Stream;
import libp2p.session.SwarmSession;
import varint.VarInt;

/**
 * Block exchange, the receiving side: each message a peer sends (wants, blocks, presences) goes to
 * the swarm's exchange.
 */
public final class BitswapProtocol implements ProtocolHandler {
    public final SwarmSession swarm;

    public BitswapProtocol(SwarmSession swarm) {
        this.swarm = swarm;
    }

    @Override
    public String getProtocol() {
        return "/ipfs/bitswap/1.2.0";
    }

    @Override
    public void onStart(Stream stream) {
        // Writes the protocol name back through VarInt, which confirms the peer's proposal before
        // any message arrives.
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        // A message that does not parse throws InvalidProtocolBufferException out of handle, so
        // the swarm never sees it.
        swarm.receiveMessage(stream.getConnection(), MessageOuterClass$Message.parseFrom(message.array()));
    }
}
