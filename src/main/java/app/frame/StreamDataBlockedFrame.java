/*
 * Builds kwik's STREAM_DATA_BLOCKED frame with kwik's default version, so it can pass through the
 * Frame-typed sender.
 */
package app.frame;

import tech.kwik.core.impl.Version;

/**
 * STREAM_DATA_BLOCKED: the stream's send credit is used up at the given offset.
 */
public final class StreamDataBlockedFrame extends tech.kwik.core.frame.StreamDataBlockedFrame implements Frame {
    public StreamDataBlockedFrame(int streamId, long limit) {
        super(Version.getDefault(), streamId, limit);
    }
}
