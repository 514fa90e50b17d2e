/*
 * Answers identify requests. Once StreamReader selects it, onStart sends the protocol id as
 * acknowledgement, then one length-prefixed identify message, then closes its output; any further
 * message from the peer is an error.
 */
package libp2p.session;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;
import java.net.ProtocolException;

import core.ProtocolHandler;
import core.Stream;
import multiformats.Multiaddr;
import identify.IdentifyService;
import identify.pb.IdentifyOuterClass$Identify;
import varint.VarInt;

/**
 * Identify, the answering side: tells the peer this node's key, listen addresses and protocols,
 * and the address the node sees the peer at; then ends the stream.
 */
public final class EnvironmentProtocol implements ProtocolHandler {
    public final Environment env;

    public EnvironmentProtocol(Environment env) {
        this.env = env;
    }

    @Override
    public String getProtocol() {
        return IdentifyService.PROTOCOL;
    }

    @Override
    public void onStart(Stream stream) {
        IdentifyOuterClass$Identify.Builder identify = IdentifyOuterClass$Identify.newBuilder()
                .setPublicKey(env.publicKey.toByteString())
                .setObservedAddr(ByteString.copyFrom(Multiaddr.fromSocketAddress(env.peerId,
                        stream.getConnection().getRemoteAddress()).toBytes()));
        for (Multiaddr address : env.host.getAddresses()) {
            identify.addListenAddrs(ByteString.copyFrom(address.toBytes()));
        }
        // The protocol list is read from the responder's registry when the request arrives, so a
        // handler registered afterwards appears only in answers to later requests.
        for (String protocol : env.host.getResponder().protocols.keySet()) {
            identify.addProtocols(protocol);
        }
        // The id is written before the message so that the acknowledgement comes first on the
        // stream, as multistream-select expects. Closing the output then ends this side of the
        // exchange.
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
        stream.writeAsync(VarInt.encodeMessage(identify.build()));
        stream.closeOutput();
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        // Throwing here makes StreamReader stop and reset the stream.
        throw new ProtocolException("identify takes no message");
    }
}
