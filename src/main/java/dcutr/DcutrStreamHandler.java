/*
 * Drives the opening side of a hole punch. punch opens a stream with this handler and writes both
 * tokens at once; protocol accepts only those tokens as they come back. data keeps the addresses
 * from the first CONNECT and answers with this side's CONNECT, and on a later SYNC closes the
 * stream and dials on the session's executor. done is the single result: it fails if stream
 * creation fails, on any error, or if the stream ends before SYNC.
 */
package dcutr;

import com.google.protobuf.ByteString;

import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import app.database.BackgroundTask;
import core.Connection;
import core.Stream;
import core.StreamHandler;
import multiformats.Multiaddr;
import multiformats.MultiaddrSet;
import multiformats.PeerId;
import holepunch.pb.Holepunch$HolePunch;
import session.Session;
import varint.VarInt;

/**
 * Hole punching, the side that opens "/libp2p/dcutr" on a connection to the peer (a relayed
 * one, as a rule): the peer's DcutrProtocol sends CONNECT with the address it is reached at,
 * this side answers CONNECT with its own, and on the peer's SYNC dials the peer's addresses from
 * the node's listening socket while the peer dials this side's. done completes when the dials have
 * ended, and fails when the exchange does.
 */
public final class DcutrStreamHandler implements StreamHandler {
    public final Session host;
    public final CompletableFuture<Void> done = new CompletableFuture<>();
    /**
     * Null until the first CONNECT arrives; it both lets a SYNC through and sends a second CONNECT
     * to the error branch.
     */
    MultiaddrSet addresses;
    /**
     * Volatile because terminated may run on a different thread than data; it is set before the
     * stream is closed, so a termination seen after SYNC leaves done alone.
     */
    volatile boolean synced;

    public DcutrStreamHandler(Session host) {
        this.host = host;
    }

    public static CompletableFuture<Void> punch(Session host, Connection connection) {
        DcutrStreamHandler handler = new DcutrStreamHandler(host);
        connection.createStream(handler).whenComplete((stream, failure) -> {
            // A stream that could not be created fails done at once, and no token is written.
            if (failure != null) {
                handler.done.completeExceptionally(failure);
            } else {
                stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", "/libp2p/dcutr"));
            }
        });
        return handler.done;
    }

    @Override
    public void protocol(Stream stream, String token) throws Exception {
        if (!token.equals("/multistream/1.0.0") && !token.equals("/libp2p/dcutr")) {
            throw new ProtocolException(token + " not supported");
        }
    }

    @Override
    public void data(Stream stream, ByteBuffer message) throws Exception {
        Holepunch$HolePunch received = Holepunch$HolePunch.parseFrom(message.array());
        // A repeated CONNECT, or a SYNC before any CONNECT, matches neither branch and throws.
        if (received.getType() == Holepunch$HolePunch.Type.CONNECT && addresses == null) {
            addresses = Multiaddr.filterByIpVersion((PeerId) stream.getAttribute("PEER"),
                    received.getObsAddrsList(), host.swarm.config.ipVersion.get());
            // An address list that is empty after filtering throws before this side sends its own
            // CONNECT.
            if (addresses.isEmpty()) {
                throw new ProtocolException("the peer sent no usable address");
            }
            stream.writeAsync(VarInt.encodeMessage(Holepunch$HolePunch.newBuilder().setType(Holepunch$HolePunch.Type.CONNECT)
                    .addObsAddrs(ByteString.copyFrom(host.ownAddress.get().toBytes())).build()));
        } else if (received.getType() == Holepunch$HolePunch.Type.SYNC && addresses != null) {
            synced = true;
            stream.close();
            // off the reader's thread: the dials' packets come in on the listening socket
            host.executor.execute(() -> {
                new BackgroundTask(host, 4, addresses).run();
                // done completes once run returns, whether or not any dial reached the peer.
                done.complete(null);
            });
        } else {
            throw new ProtocolException("unexpected " + received.getType());
        }
    }

    @Override
    public void terminated() {
        // After SYNC, done is left for the dial task to complete.
        if (!synced) {
            done.completeExceptionally(new ProtocolException("the hole punch ended before SYNC"));
        }
    }

    @Override
    public void error(Stream stream, Throwable error) {
        // completeExceptionally has no effect on a future already completed, so a late error
        // cannot undo a finished punch.
        done.completeExceptionally(error);
    }
}
