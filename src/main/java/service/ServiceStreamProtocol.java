package service;

import java.net.ProtocolException;
import java.nio.ByteBuffer;

import core.ProtocolHandler;
import core.Stream;
import lanvirel.session.SwarmSession;
import varint.VarInt;

/**
 * The relay's stop side ("/lanvirel/circuit/relay/0.2.0/stop"): a relay hands over a connection a
 * peer opened through it, as a stream that becomes a connection of the swarm. The proposal is
 * acknowledged; relayed connections are not accepted yet, so a STOP message resets the stream.
 */
public final class ServiceStreamProtocol implements ProtocolHandler {
    public final SwarmSession swarm;

    public ServiceStreamProtocol(SwarmSession swarm) {
        this.swarm = swarm;
    }

    @Override
    public String getProtocol() {
        return "/lanvirel/circuit/relay/0.2.0/stop";
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        throw new ProtocolException("relayed connections are not accepted");
    }
}
