/*
 * Read-only view of one delivery on a stream: its handle, its buffer and its end or abort flag.
 */
package app.core;

import java.nio.ByteBuffer;

/**
 * One element delivered to a stream's consumer: data in stream order, the end of the stream
 * (isFinal) or its abort (isTerminated).
 */
public interface StreamData {
    StreamHandle getStream();

    boolean isFinal();

    ByteBuffer getData();

    boolean isTerminated();
}
