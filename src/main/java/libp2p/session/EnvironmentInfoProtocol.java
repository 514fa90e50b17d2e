/*
 * Receives identify push messages on streams the peer opens. StreamReader selects this handler by
 * its protocol id, onStart writes that id back to accept, and the listen addresses in each
 * following message are stored for the sending peer.
 */
package libp2p.session;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

import core.ProtocolHandler;
import core.Stream;
import multiformats.Multiaddr;
import multiformats.PeerId;
import identify.IdentifyService;
import identify.pb.IdentifyOuterClass$Identify;
import varint.VarInt;

/**
 * Identify push, the receiving side: a peer tells of its changed listen addresses, which go to the
 * peer store for dialling it later.
 */
public final class EnvironmentInfoProtocol implements ProtocolHandler {
    public final Environment env;

    public EnvironmentInfoProtocol(Environment env) {
        this.env = env;
    }

    @Override
    public String getProtocol() {
        return IdentifyService.PUSH_PROTOCOL;
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        // PEER is set by StreamReader from the connection's remote id. message.array() is exactly
        // one unit, because StreamReader wraps a fresh array of that unit's length.
        PeerId peer = (PeerId) stream.getValue("PEER");
        for (ByteString address : IdentifyOuterClass$Identify.parseFrom(message.array()).getListenAddrsList()) {
            env.peerStore.storeMultiaddr(Multiaddr.fromBuffer(peer, address.asReadOnlyByteBuffer()));
        }
    }
}
