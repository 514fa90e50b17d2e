package service;

import java.net.ProtocolException;
import java.nio.ByteBuffer;

import core.ProtocolHandler;
import core.Stream;
import lanvirel.session.SwarmSession;
import varint.VarInt;

/**
 * The push receiver ("/lite/push/1.0.0", what ProtocolNegotiationHandler kind 2 proposes): a peer
 * pushes its IPNS record. The proposal is acknowledged; records are not taken in yet, so a pushed
 * message resets the stream.
 */
public final class ServiceProtocol implements ProtocolHandler {
    public final SwarmSession swarm;

    public ServiceProtocol(SwarmSession swarm) {
        this.swarm = swarm;
    }

    @Override
    public String getProtocol() {
        return "/lite/push/1.0.0";
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        throw new ProtocolException("pushed records are not taken in");
    }
}
