package libp2p.session;

import core.Connection;
import core.Stream;
import core.StreamFactory;
import core.StreamHandler;

import app.core.StreamData;
import app.core.StreamHandle;

import multiformats.PeerId;

import varint.VarInt;

import java.net.InetSocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The connection over one secured stream (a relayed one): its streams are mplex streams, each
 * frame a varint of the stream id and flag, a varint length and the data. Streams the peer opens
 * go to the responder of the connection the secured stream runs on; every stream carries the peer
 * the secured stream leads to as "PEER".
 */
public final class ChannelFactory implements StreamFactory, Connection {
    static final int NEW_STREAM = 0, MESSAGE = 2, CLOSE = 4, RESET = 6;
    public final StreamHandle delegate;
    /** The open streams by id, twice the id plus one for those this side opened. */
    public final ConcurrentHashMap<Long, Channel> channels = new ConcurrentHashMap<>();
    public final AtomicInteger nextId = new AtomicInteger();
    public final AtomicBoolean closed = new AtomicBoolean();
    byte[] pending = new byte[0];
    public ChannelFactory(StreamHandle delegate) { this.delegate = delegate; }

    /**
     * Every stream created is a new stream over the same delegate (mplex NewStream).
     */
    @Override public Stream create() {
        Channel channel = new Channel(nextId.getAndIncrement(), true);
        channels.put(channel.key(), channel);
        channel.send(NEW_STREAM, new byte[0]);
        return new ChannelAdapter(channel);
    }

    @Override
    public int getVersion() {
        return 0x01;
    }

    /** The plaintext of the secured stream: each whole frame goes to its stream. */
    public void read(byte[] data) {
        pending = Arrays.copyOf(pending, pending.length + data.length);
        System.arraycopy(data, 0, pending, pending.length - data.length, data.length);
        ByteBuffer frames = ByteBuffer.wrap(pending);
        while (frames.hasRemaining()) {
            int start = frames.position();
            int header;
            int length;
            try {
                header = VarInt.read(frames);
                length = VarInt.read(frames);
            } catch (BufferUnderflowException incomplete) {
                frames.position(start);
                break;
            }
            if (frames.remaining() < length) {
                frames.position(start);
                break;
            }
            byte[] body = new byte[length];
            frames.get(body);
            receive(header >>> 3, header & 7, body);
        }
        pending = Arrays.copyOfRange(pending, frames.position(), pending.length);
    }

    /** Odd flags (those of the receiving side) name a stream this side opened. */
    void receive(int id, int flag, byte[] body) {
        if (flag == NEW_STREAM) {
            Channel channel = new Channel(id, false);
            channels.put(channel.key(), channel);
            bind(channel, delegate.getConnection().session.listenerFactory.apply(channel));
            return;
        }
        Channel channel = channels.get(2L * id + (flag & 1));
        if (channel == null) {
            return;
        }
        boolean end = flag >= CLOSE - 1;
        boolean reset = flag >= RESET - 1;
        channel.closedThere |= end;
        if (reset || channel.closedHere && end) {
            channels.remove(channel.key());
        }
        channel.reader.accept(new Data(channel, body, end && !reset, reset));
    }

    void bind(Channel channel, Consumer<StreamData> reader) {
        channel.reader = reader;
        channel.setAttribute(getPeerId(), "PEER");
    }

    @Override
    public PeerId getPeerId() {
        return (PeerId) delegate.getAttribute("PEER");
    }

    @Override
    public boolean isConnected() {
        return !closed.get() && delegate.getConnection().isConnected();
    }

    /** Resets the secured stream, which ends every stream over it. */
    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            delegate.sendReset();
        }
    }

    @Override
    public InetSocketAddress getLocalAddress() {
        return delegate.getConnection().getLocalAddress();
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return delegate.getConnection().getRemoteAddress();
    }

    @Override
    public CompletableFuture<Stream> createStream(StreamHandler handler) {
        ChannelAdapter stream = (ChannelAdapter) create();
        bind((Channel) stream.delegate, new StreamReader(stream.delegate, handler, null));
        return CompletableFuture.completedFuture(stream);
    }

    /** One stream over the secured stream. */
    public final class Channel implements StreamHandle {
        public final int id;
        public final boolean opened;
        public final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
        volatile Consumer<StreamData> reader;
        volatile boolean closedHere;
        volatile boolean closedThere;

        Channel(int id, boolean opened) {
            this.id = id;
            this.opened = opened;
        }

        long key() {
            return 2L * id + (opened ? 1 : 0);
        }

        /** A frame with the flag of this side's role: the opener's flags are even, the other's odd. */
        CompletableFuture<StreamHandle> send(int flag, byte[] data) {
            int header = id << 3 | (flag == NEW_STREAM || opened ? flag : flag - 1);
            ByteBuffer frame = ByteBuffer.allocate(VarInt.sizeOf(header) + VarInt.sizeOf(data.length) + data.length);
            VarInt.write(header, frame);
            VarInt.write(data.length, frame);
            return delegate.write(frame.put(data).array()).thenApply(written -> this);
        }

        @Override
        public CompletableFuture<StreamHandle> write(byte[] data) {
            return send(MESSAGE, data);
        }

        @Override
        public CompletableFuture<StreamHandle> close() {
            closedHere = true;
            if (closedThere) {
                channels.remove(key());
            }
            return send(CLOSE, new byte[0]);
        }

        @Override
        public void sendReset() {
            channels.remove(key());
            send(RESET, new byte[0]);
        }

        /** mplex cannot ask the peer to stop sending: its end or reset frees the stream. */
        @Override
        public void sendStopSending() {
        }

        @Override
        public Object getAttribute(String key) {
            return attributes.get(key);
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public void setAttribute(Object value, String key) {
            attributes.put(key, value);
        }

        @Override
        public app.core.Connection getConnection() {
            return delegate.getConnection();
        }

        @Override
        public Connection getSession() {
            return ChannelFactory.this;
        }
    }

    /** What a frame brings to a stream's reader. */
    static final class Data implements StreamData {
        final StreamHandle stream;
        final byte[] data;
        final boolean end;
        final boolean reset;

        Data(StreamHandle stream, byte[] data, boolean end, boolean reset) {
            this.stream = stream;
            this.data = data;
            this.end = end;
            this.reset = reset;
        }

        @Override
        public StreamHandle getStream() {
            return stream;
        }

        @Override
        public boolean isFinal() {
            return end;
        }

        @Override
        public ByteBuffer getData() {
            return ByteBuffer.wrap(data);
        }

        @Override
        public boolean isTerminated() {
            return reset;
        }
    }
}
