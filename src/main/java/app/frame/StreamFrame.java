/*
 * STREAM frame that mirrors its constructor arguments in public final fields, so readers need not
 * go through kwik's accessors.
 */
package app.frame;

/**
 * STREAM frame. Ordered by offset, then length (kwik's order), so a TreeSet keeps frames in stream
 * order.
 */
public final class StreamFrame extends tech.kwik.core.frame.StreamFrame implements Frame {
    public final int streamId;
    public final long offset;
    public final int length;
    public final byte[] data;
    public final boolean isFinal;

    public StreamFrame(int streamId, long offset, byte[] data, boolean isFinal) {
        super(streamId, offset, data, isFinal);
        this.streamId = streamId;
        this.offset = offset;
        // The whole array counts as payload; length is never passed separately.
        this.length = data.length;
        this.data = data;
        this.isFinal = isFinal;
    }
}
