/*
 * Asks a connected peer for its identify message and turns the answer into a PeerInfo.
 * requestPeerInfo opens a stream whose Reply handler completes a future with the single parsed
 * message, while the asking side only proposes the protocol and half-closes. The outcome of that
 * future goes to a DialResponseHandler, and this method never completes the returned future
 * itself. createPeerInfo keeps only the peer's protocols and the address it observed for this
 * node.
 */
package identify;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import core.Connection;
import core.Host;
import core.PeerInfo;
import core.Stream;
import core.StreamHandler;
import multiformats.Multiaddr;
import multiformats.PeerId;
import identify.pb.IdentifyOuterClass$Identify;
import autonat.DialResponseHandler;
import varint.VarInt;

/**
 * Identify, the asking side: what a connected peer says about itself.
 */
public final class IdentifyService {
    public static final String PROTOCOL = "/ipfs/id/1.0.0";
    public static final String PUSH_PROTOCOL = "/ipfs/id/push/1.0.0";

    /** The peer's protocols and the address it sees this node at. */
    public static CompletableFuture<PeerInfo> requestPeerInfo(Host host, Connection connection) {
        CompletableFuture<IdentifyOuterClass$Identify> reply = new CompletableFuture<>();
        CompletableFuture<PeerInfo> info = new CompletableFuture<>();
        // Registered before the stream exists, so even an immediate failure of createStream
        // reaches the handler and, through it, info.
        reply.whenComplete(new DialResponseHandler(info, connection.getPeerId(), 1));
        connection.createStream(new Reply(reply)).whenComplete((stream, error) -> {
            if (error != null) {
                reply.completeExceptionally(error);
            } else {
                // Proposes multistream and then the identify protocol and sends nothing more, so
                // the output is closed at once and the peer answers with its message.
                stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", PROTOCOL));
                stream.closeOutput();
            }
        });
        return info;
    }

    public static PeerInfo createPeerInfo(PeerId peer, IdentifyOuterClass$Identify identify) throws Exception {
        // Only an observed address that was set is decoded; an absent one gives null rather than
        // an address parsed from the empty default.
        Multiaddr observed = identify.hasObservedAddr()
                ? Multiaddr.fromBuffer(peer, identify.getObservedAddr().asReadOnlyByteBuffer()) : null;
        return new PeerInfo(identify.getProtocolsList(), observed);
    }

    /** Takes the one identify message of the answer. */
    static final class Reply implements StreamHandler {
        final CompletableFuture<IdentifyOuterClass$Identify> reply;

        Reply(CompletableFuture<IdentifyOuterClass$Identify> reply) {
            this.reply = reply;
        }

        @Override
        public void data(Stream stream, ByteBuffer message) throws Exception {
            // The first data frame is taken as the whole message; a later termination or error
            // leaves the already completed future unchanged.
            reply.complete(IdentifyOuterClass$Identify.parseFrom(message.array()));
        }

        @Override
        public void protocol(Stream stream, String token) throws Exception {
            if (!token.equals("/multistream/1.0.0") && !token.equals(PROTOCOL)) {
                throw new Exception("Protocol " + token + " not supported");
            }
        }

        @Override
        public void terminated() {
            reply.completeExceptionally(new Exception("stream terminated"));
        }

        @Override
        public void error(Stream stream, Throwable error) {
            reply.completeExceptionally(error);
        }
    }
}
