/*
 * Extends kwik's MAX_STREAM_DATA frame and also keeps the stream id and limit as public final
 * fields, so code that handles the app's Frame type can read them directly.
 */
package frames;

import app.frame.Frame;
import tech.kwik.core.frame.MaxStreamDataFrame;

/**
 * MAX_STREAM_DATA: the highest offset the receiver accepts on the stream.
 */
public final class StreamLimitFrame extends MaxStreamDataFrame implements Frame {
    public final int streamId;
    public final long limit;

    public StreamLimitFrame(int streamId, long limit) {
        super(streamId, limit);
        this.streamId = streamId;
        this.limit = limit;
    }
}
