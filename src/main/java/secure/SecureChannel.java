/*
 * Wraps a raw stream so that every write is split, encrypted with the sender cipher state and
 * prefixed with its length. Incoming bytes are buffered in pending until whole frames can be
 * decrypted with the receiver state and handed to the channel factory. Close, resets, attributes,
 * id and connection are passed straight to raw, so the secured stream shares the raw stream's
 * identity.
 */
package secure;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import app.core.Connection;
import app.core.StreamHandle;
import crypto.CipherState;
import libp2p.session.ChannelFactory;
import libp2p.session.StreamReader;

/**
 * A stream secured by Noise, as the stream's TRANSPORT once the handshake is done. What is written
 * goes out in frames of a 2-byte length and the ciphertext (at most 65535 bytes); what arrives is
 * decrypted frame by frame and goes to the streams the secured stream carries (channels), so
 * nothing is left for the stream's reader. A frame that does not decrypt throws.
 */
public final class SecureChannel implements StreamHandle, StreamReader.Transport {
    /**
     * The largest plaintext per frame: the ciphertext is 16 bytes longer and still fits the 65535
     * that a 2-byte length can express. 70000 bytes thus go out as frames of 65519 and 4481 bytes
     * of plaintext.
     */
    static final int MAX_PLAINTEXT = 65535 - 16;
    static final byte[] NO_DATA = new byte[0];
    public final StreamHandle raw;
    public final CipherState sender;
    public final CipherState receiver;
    public final ChannelFactory channels;
    byte[] pending = NO_DATA;

    public SecureChannel(StreamHandle raw, CipherState sender, CipherState receiver) {
        this.raw = raw;
        this.sender = sender;
        this.receiver = receiver;
        this.channels = new ChannelFactory(this);
    }

    /**
     * Synchronized so that concurrent writes encrypt with the sender state and hand their frames
     * to raw in the same order. An empty array writes no frame at all.
     */
    @Override
    public synchronized CompletableFuture<StreamHandle> write(byte[] data) {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        try {
            for (int offset = 0; offset < data.length; offset += MAX_PLAINTEXT) {
                byte[] frame = sender.encrypt(NO_DATA, Arrays.copyOfRange(data, offset, Math.min(data.length, offset + MAX_PLAINTEXT)));
                // Big-endian length; the stream's write keeps only the low eight bits of its
                // argument, so a 300-byte frame gives 1 and then 44.
                frames.write(frame.length >> 8);
                frames.write(frame.length);
                frames.write(frame, 0, frame.length);
            }
        } catch (GeneralSecurityException e) {
            return CompletableFuture.failedFuture(e);
        }
        return raw.write(frames.toByteArray()).thenApply(written -> this);
    }

    @Override
    public byte[] read(byte[] data) throws Exception {
        // Bytes left over from earlier reads come first, so a frame split across reads is rebuilt
        // before it is decrypted.
        pending = Arrays.copyOf(pending, pending.length + data.length);
        System.arraycopy(data, 0, pending, pending.length - data.length, data.length);
        ByteBuffer frames = ByteBuffer.wrap(pending);
        // A frame is taken only when its length prefix and all the bytes it announces are present.
        // The mask reads the length as unsigned, so 0xFFFF counts as 65535, not -1.
        while (frames.remaining() >= 2 && frames.remaining() >= 2 + (frames.getShort(frames.position()) & 0xffff)) {
            byte[] frame = new byte[frames.getShort() & 0xffff];
            frames.get(frame);
            channels.read(receiver.decrypt(NO_DATA, frame));
        }
        // Keeps only the incomplete tail, at most one partial frame, for the next read.
        pending = Arrays.copyOfRange(pending, frames.position(), pending.length);
        return NO_DATA;
    }

    @Override
    public CompletableFuture<StreamHandle> close() {
        return raw.close().thenApply(closed -> this);
    }

    @Override
    public void sendReset() {
        raw.sendReset();
    }

    @Override
    public void sendStopSending() {
        raw.sendStopSending();
    }

    @Override
    public Object getAttribute(String key) {
        return raw.getAttribute(key);
    }

    @Override
    public int getId() {
        return raw.getId();
    }

    @Override
    public void setAttribute(Object value, String key) {
        raw.setAttribute(value, key);
    }

    @Override
    public Connection getConnection() {
        return raw.getConnection();
    }
}
