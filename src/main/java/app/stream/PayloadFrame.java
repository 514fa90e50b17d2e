/*
 * Stream data item backed by a received StreamFrame: the final flag and the bytes come from the
 * frame, and it never reports termination.
 */
package app.stream;

import java.nio.ByteBuffer;

import app.frame.StreamFrame;

import app.core.StreamData;

public final class PayloadFrame implements StreamData {
    public final StreamFrame frame;

    @Override
    public final Stream getStream() {
        return this.owner;
    }

    public final Stream owner;

    public PayloadFrame(Stream stream, StreamFrame dataFrame) {
        this.owner = stream;
        this.frame = dataFrame;
    }

    @Override
    public final boolean isFinal() {
        return this.frame.isFinal;
    }

    @Override
    public final ByteBuffer getData() {
        // wrap shares the frame's byte array, so the buffer's contents follow that array.
        return ByteBuffer.wrap(this.frame.data);
    }

    @Override
    public final boolean isTerminated() {
        return false;
    }
}
