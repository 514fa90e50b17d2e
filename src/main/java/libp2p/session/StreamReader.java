/*
 * Turns a stream's raw frames into protocol units. accept passes each frame through the optional
 * transport, appends it to pending and cuts off every complete varint-prefixed unit for deliver.
 * deliver routes each unit to the handler or, on a peer-opened stream, to the protocol selected by
 * the last token.
 */
package libp2p.session;

import java.net.ProtocolException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

import app.core.StreamData;
import app.core.StreamHandle;
import core.ProtocolHandler;
import core.StreamHandler;
import varint.VarInt;

/**
 * Reads one stream: gathers the bytes its frames bring and cuts them into varint length-prefixed
 * units, each handed on in a buffer whose array is exactly the unit. A multistream token ("/...\n"
 * or "na\n") goes, on a stream this side opened, to its handler's protocol; on a stream the peer
 * opened it selects the registered protocol, which acknowledges it, or is answered with "na".
 * Other units go to the handler's data or to the selected protocol. The stream carries the remote
 * peer id as "PEER"; arriving bytes pass through its "TRANSPORT" when one is set. A failure resets
 * the stream.
 */
public final class StreamReader implements Consumer<StreamData> {
    /** What a stream's "TRANSPORT" does to the bytes that arrive (e.g. decrypts them). */
    public interface Transport {
        /**
         * Called once per arriving frame, before any framing, with that frame's bytes; its result
         * is what gets buffered.
         */
        byte[] read(byte[] data) throws Exception;
    }

    public final ChannelAdapter stream;
    public final StreamHandler handler;
    public final ProtocolRegistry registry;
    /**
     * Set only on peer-opened streams, by the most recent token; an unknown token sets it back to
     * null.
     */
    ProtocolHandler selected;
    /**
     * Bytes already received that do not yet form a whole unit, carried from one frame to the
     * next.
     */
    byte[] pending = new byte[0];
    /**
     * Once set, by end or by a failure, later frames are ignored and the unit loop stops.
     */
    boolean ended;

    /** With a handler for a stream this side opens, with the registry for one the peer opens. */
    public StreamReader(StreamHandle stream, StreamHandler handler, ProtocolRegistry registry) {
        this.stream = new ChannelAdapter(stream);
        this.handler = handler;
        this.registry = registry;
        // PEER is set only when the connection knows its remote peer id.
        if (stream.getConnection().remotePeerId != null) {
            stream.setAttribute(stream.getConnection().remotePeerId, "PEER");
        }
    }

    @Override
    public void accept(StreamData data) {
        if (ended) {
            return;
        }
        try {
            ByteBuffer buffer = data.getData();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            Object transport = stream.getValue("TRANSPORT");
            if (transport instanceof Transport) {
                bytes = ((Transport) transport).read(bytes);
            }
            pending = Arrays.copyOf(pending, pending.length + bytes.length);
            System.arraycopy(bytes, 0, pending, pending.length - bytes.length, bytes.length);
            ByteBuffer units = ByteBuffer.wrap(pending);
            while (units.hasRemaining() && !ended) {
                int start = units.position();
                int length;
                try {
                    // A varint cut off at the end of the frame throws BufferUnderflowException.
                    // Rewinding keeps its first bytes in pending for the next frame.
                    length = VarInt.read(units);
                } catch (BufferUnderflowException incomplete) {
                    units.position(start);
                    break;
                }
                // For example, pending bytes 05, 68, 65 give length 5 with only 2 bytes left, so
                // nothing is delivered until a later frame brings the other 3.
                if (units.remaining() < length) {
                    units.position(start);
                    break;
                }
                byte[] unit = new byte[length];
                units.get(unit);
                deliver(unit);
                // The check compares references, so setting the same transport object again does
                // nothing. Otherwise the remaining bytes, already passed through the previous
                // transport if there was one, are read again by the new one.
                if (stream.getValue("TRANSPORT") != transport) {
                    // The unit ended a handshake: the bytes after it are the new transport's.
                    transport = stream.getValue("TRANSPORT");
                    pending = ((Transport) transport).read(Arrays.copyOfRange(pending, units.position(), pending.length));
                    units = ByteBuffer.wrap(pending);
                }
            }
            pending = Arrays.copyOfRange(pending, units.position(), pending.length);
            // The end is signalled only after this frame's whole units are delivered; a partial
            // unit still in pending is never delivered.
            if (data.isFinal() || data.isTerminated()) {
                end();
            }
        } catch (Throwable failure) {
            // A failure anywhere (transport, framing, handler or protocol) stops the reader. Only
            // a stream this side opened has a handler to hear of it, and the peer sees a reset
            // either way.
            ended = true;
            if (handler != null) {
                handler.error(stream, failure);
            }
            stream.delegate.sendReset();
        }
    }

    void deliver(byte[] unit) throws Exception {
        String token = token(unit);
        // A handler takes everything, tokens as protocol replies and other units as data. Without
        // a handler, a token selects a protocol and the other units go to it.
        if (handler != null) {
            if (token != null) {
                handler.protocol(stream, token);
            } else {
                handler.data(stream, ByteBuffer.wrap(unit));
            }
        } else if (token != null) {
            selected = registry.protocols.get(token);
            if (selected == null) {
                // An unknown protocol is answered with na and leaves selected null, so data
                // arriving before another token fails.
                stream.writeAsync(VarInt.encodeProtocol("na"));
            } else {
                selected.onStart(stream);
            }
        } else if (selected != null) {
            selected.handle(stream, ByteBuffer.wrap(unit));
        } else {
            throw new ProtocolException("no protocol selected");
        }
    }

    void end() {
        ended = true;
        // A stream this side opened tells its handler; a peer-opened stream is closed from this
        // side.
        if (handler != null) {
            handler.terminated();
        } else {
            stream.close();
        }
    }

    /** The text of a multistream token without its newline, or null for any other unit. */
    static String token(byte[] unit) {
        // A unit of n, a, newline has last 2 and gives na. A unit starting with a slash and ending
        // in a newline gives the text before the newline. A lone newline (last 0) or an empty unit
        // (last -1) gives null, and the short-circuit keeps unit[0] unread.
        int last = unit.length - 1;
        boolean token = last > 0 && unit[last] == '\n'
                && (unit[0] == '/' || (last == 2 && unit[0] == 'n' && unit[1] == 'a'));
        return token ? new String(unit, 0, last, StandardCharsets.UTF_8) : null;
    }
}
