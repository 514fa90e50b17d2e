/*
 * Answers a relay's STOP request on one stream. onStart announces the protocol; handle accepts
 * only a CONNECT, records the named peer under PEER and replies STATUS OK, after which the stream
 * is left to the secure handshake.
 */
package service;

import java.net.ProtocolException;
import java.nio.ByteBuffer;

import circuit.pb.Circuit$StopMessage;
import core.ProtocolHandler;
import core.Stream;
import multiformats.PeerId;
import libp2p.session.SwarmSession;
import relay.status.RelayStatus;
import varint.VarInt;

/**
 * The relay's stop side ("/libp2p/circuit/relay/0.2.0/stop"): a relay hands over a connection a
 * peer opened through it, as a stream that becomes a connection of the swarm. The node accepts the
 * peer the STOP CONNECT names and keeps it as the stream's "PEER": the stream then carries that
 * peer's Noise handshake, which must prove that identity.
 */
public final class ServiceStreamProtocol implements ProtocolHandler {
    public final SwarmSession swarm;

    public ServiceStreamProtocol(SwarmSession swarm) {
        this.swarm = swarm;
    }

    @Override
    public String getProtocol() {
        return "/libp2p/circuit/relay/0.2.0/stop";
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        Circuit$StopMessage request = Circuit$StopMessage.parseFrom(message.array());
        // Any other type throws, so the stream never receives an OK.
        if (request.getType() != Circuit$StopMessage.StopType.CONNECT) {
            throw new ProtocolException("unexpected " + request.getType());
        }
        // Recorded before the OK is written, so the PEER value is in place before the relayed peer
        // is told to go ahead.
        stream.setValue(PeerId.fromBytes(request.getPeer().getId().toByteArray()), "PEER");
        stream.writeAsync(VarInt.encodeMessage(Circuit$StopMessage.newBuilder()
                .setType(Circuit$StopMessage.StopType.STATUS).setStatus(RelayStatus.OK).build()));
    }
}
