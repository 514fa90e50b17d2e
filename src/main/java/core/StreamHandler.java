/*
 * Only data and protocol may throw checked exceptions; terminated and error declare none, because
 * they are where a stream's end or failure is delivered.
 */
package core;

import java.nio.ByteBuffer;

/**
 * The callbacks of a stream this side opened: each multistream token the peer sends, each
 * length-prefixed message (the buffer's array is exactly the message), the end of the stream, and
 * a failure (a callback that throws ends up here too).
 */
public interface StreamHandler {
    void data(Stream stream, ByteBuffer message) throws Exception;

    void protocol(Stream stream, String token) throws Exception;

    void terminated();

    void error(Stream stream, Throwable error);
}
