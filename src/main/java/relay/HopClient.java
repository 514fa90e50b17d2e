/*
 * Asks a relay for a reservation or for a relayed connection. request() dials the relay, opens a
 * stream handled by a new HopClient and waits on its result. Once the hop protocol is agreed,
 * protocol() writes the HOP request, and data() reads the relay's STATUS reply. After an OK to
 * CONNECT, the same stream negotiates /noise with the target and protocol() sends the first Noise
 * message. The next data() call then finishes the handshake and completes result with the secured
 * channels.
 */
package relay;

import java.net.ConnectException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.protobuf.ByteString;

import circuit.pb.Circuit$HopMessage;
import circuit.pb.Circuit$Peer;
import core.Connection;
import core.ConnectionParams;
import core.Stream;
import core.StreamHandler;
import multiformats.Multiaddr;
import multiformats.PeerId;
import libp2p.session.ChannelAdapter;
import libp2p.session.SwarmSession;
import noise.NoiseState;
import autonat.ProtocolNegotiationHandler;
import relay.status.RelayStatus;
import secure.SecureChannel;
import varint.VarInt;

/**
 * One circuit relay v2 HOP request on a stream to the relay: RESERVE, which gives the relay's
 * reservation, or CONNECT to a peer. On CONNECT the relay joins the stream to one it opens to the
 * peer; the stream is then secured with Noise as its initiator, and gives the connection over it.
 * A status other than OK fails the request with a ConnectException naming the status.
 */
public final class HopClient implements StreamHandler {
    public static final String PROTOCOL = "/libp2p/circuit/relay/0.2.0/hop";
    public static final String NOISE = "/noise";
    /**
     * Completes once, with the reservation, the secured channels or a failure; a later completion
     * by terminated() or error() is ignored.
     */
    public final CompletableFuture<Object> result = new CompletableFuture<>();
    /** The peer to connect to; null for a reservation. */
    public final PeerId target;
    public final KeyPair identity;
    /**
     * Null until the relay accepts a CONNECT; data() uses it to tell the STATUS reply from Noise
     * messages.
     */
    NoiseState.Handshake noise;

    public HopClient(PeerId target, KeyPair identity) {
        this.target = target;
        this.identity = identity;
    }

    /** Sends the request to the relay and waits for the reservation or the connection. */
    public static Object request(SwarmSession swarm, Multiaddr relay, PeerId target, ConnectionParams params)
            throws InterruptedException, ConnectException, TimeoutException {
        Connection connection = swarm.dial(relay, params);
        HopClient hop = new HopClient(target, swarm.getHost().identity);
        connection.createStream(hop).whenComplete(new ProtocolNegotiationHandler(hop.result, 4));
        try {
            return hop.result.get(params.timeout, TimeUnit.SECONDS);
        } catch (ExecutionException failed) {
            Throwable cause = failed.getCause();
            // Other causes become a ConnectException with the cause's message and the cause
            // attached.
            throw cause instanceof ConnectException ? (ConnectException) cause
                    : (ConnectException) new ConnectException(String.valueOf(cause.getMessage())).initCause(cause);
        }
    }

    @Override
    public void protocol(Stream stream, String token) throws Exception {
        if (token.equals(PROTOCOL)) {
            Circuit$HopMessage.HopMessageBuilder request = Circuit$HopMessage.newBuilder();
            if (target == null) {
                request.setType(Circuit$HopMessage.HopType.RESERVE);
            } else {
                request.setType(Circuit$HopMessage.HopType.CONNECT)
                        .setPeer(Circuit$Peer.newBuilder().setId(ByteString.copyFrom(target.getBytes())).build());
            }
            stream.writeAsync(VarInt.encodeMessage(request.build()));
        } else if (token.equals(NOISE) && noise != null) {
            // A /noise token that arrives before a CONNECT succeeded fails the noise test and
            // falls to the last branch, which throws.
            stream.writeAsync(NoiseState.wrapPayload(noise.process(new byte[0]).payload));
        } else if (!token.equals("/multistream/1.0.0")) {
            throw new ProtocolException("Protocol " + token + " not supported");
        }
    }

    @Override
    public void data(Stream stream, ByteBuffer message) throws Exception {
        if (noise == null) {
            Circuit$HopMessage reply = Circuit$HopMessage.parseFrom(message.array());
            if (reply.getType() != Circuit$HopMessage.HopType.STATUS) {
                throw new ProtocolException("unexpected " + reply.getType());
            }
            if (reply.getStatus() != RelayStatus.OK) {
                throw new ConnectException(reply.getStatus().name());
            }
            // A reservation ends the exchange: result gets it and the stream closes.
            if (target == null) {
                result.complete(reply.getReservation());
                stream.close();
                return;
            }
            // The stream now leads to the target, whose identity Noise must prove.
            stream.setValue(target, "PEER");
            // Role 1 makes this side the initiator; its first message waits until protocol() sees
            // the /noise token come back.
            noise = NoiseState.createHandshake(target, identity, 1);
            // Multistream negotiation starts again on the relayed stream, now with the target
            // rather than the relay.
            stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", NOISE));
        } else {
            // message is the target's second XX message; process checks its identity against
            // target and returns the final message with the ciphers.
            NoiseState.Result step = noise.process(message.array());
            stream.writeAsync(NoiseState.wrapPayload(step.payload));
            // The sender and receiver ciphers wrap the stream under the adapter, and the channel
            // is stored on the stream under TRANSPORT.
            SecureChannel secured = new SecureChannel(((ChannelAdapter) stream).delegate, step.ciphers.sender, step.ciphers.receiver);
            stream.setValue(secured, "TRANSPORT");
            result.complete(secured.channels);
        }
    }

    @Override
    public void terminated() {
        // A stream that ends before result completes fails the wait at once rather than at the
        // timeout.
        result.completeExceptionally(new ConnectException("the relay ended the stream"));
    }

    @Override
    public void error(Stream stream, Throwable error) {
        result.completeExceptionally(error);
    }
}
