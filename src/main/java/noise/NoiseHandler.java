/*
 * Runs a handshake on a stream, then swaps the stream's transport. onStart announces the protocol
 * and installs a plain transport. Each later handle call feeds incoming bytes to handshake state
 * kept on the stream under "NOISE" and sends back any reply. Once cipher states appear, it
 * installs a SecureChannel under "TRANSPORT" and registers its connection. The host must be a
 * Session and streams ChannelAdapters, or the casts throw.
 */
package noise;

import varint.VarInt;

import core.Connection;
import core.Host;
import core.ProtocolHandler;
import core.Stream;

import crypto.CipherState;

import java.nio.ByteBuffer;
import java.util.Objects;

import multiformats.PeerId;

import secure.SecureChannel;

import libp2p.session.ChannelAdapter;
import session.Session;

public final class NoiseHandler implements ProtocolHandler
{
    public final Host context;

    public NoiseHandler(Host host)
    {
        this.context = host;
    }

    @Override
    public final void handle(Stream conn, ByteBuffer data) throws Exception
    {
        NoiseState.Handshake noiseState = (NoiseState.Handshake) conn.getValue("NOISE");

        // A stream without a peer id throws NullPointerException here, before any state is
        // created.
        PeerId remotePeerId = Objects.requireNonNull((PeerId) conn.getValue("PEER"));

        // Null only on this stream's first message; the state then persists between calls.
        if (noiseState == null) {
            noiseState = NoiseState.createHandshake(remotePeerId, ((Session) context).identity, 2);
            conn.setValue(noiseState, "NOISE");
        }

        NoiseState.Result result = noiseState.process(data.array());
        if (result.payload != null) {
            conn.writeAsync(NoiseState.wrapPayload(result.payload));
        }
        if (result.ciphers != null) {
            ChannelAdapter adapter = (ChannelAdapter) conn;
            conn.setValue(
                    new SecureChannel(adapter.delegate, (CipherState) result.ciphers.sender, (CipherState) result.ciphers.receiver),
                    "TRANSPORT");
            // The peer is connected: the node answers it and fetches from it like from one it dialled.
            Connection relayed = ((SecureChannel) conn.getValue("TRANSPORT")).channels;
            // Registered with both host and swarm map; put replaces any earlier connection for
            // this peer.
            context.addConnection(relayed);
            ((Session) context).swarm.connections.put(remotePeerId, relayed);
        }
    }

    @Override
    public final void onStart(Stream conn) {
        conn.writeAsync(VarInt.encode("/noise"));
        ChannelAdapter adapter = (ChannelAdapter) conn;
        conn.setValue(
                new PlainTransport(adapter.delegate),
                "TRANSPORT");
    }

    @Override
    public final String getProtocol() {
        return "/noise";
    }
}
