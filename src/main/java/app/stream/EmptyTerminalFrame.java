/*
 * Stream data item with no bytes that reports its stream as terminated but not final, so consumers
 * must check isTerminated rather than isFinal to spot it.
 */
package app.stream;

import java.nio.ByteBuffer;

import app.core.StreamData;

public final class EmptyTerminalFrame implements StreamData {
    @Override
    public final Stream getStream() {
        return this.owner;
    }

    public final Stream owner;

    public EmptyTerminalFrame(Stream stream) {
        this.owner = stream;
    }

    @Override
    public final boolean isFinal() {
        return false;
    }

    @Override
    public final ByteBuffer getData() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public final boolean isTerminated() {
        return true;
    }
}
