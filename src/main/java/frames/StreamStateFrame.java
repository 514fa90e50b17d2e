/*
 * Extends kwik's RESET_STREAM frame so it can also be handled as the app's Frame type; all three
 * values go straight to the superclass.
 */
package frames;

import app.frame.Frame;
import tech.kwik.core.frame.ResetStreamFrame;

/**
 * RESET_STREAM with its error code and the stream's final size.
 */
public final class StreamStateFrame extends ResetStreamFrame implements Frame {
    public StreamStateFrame(int streamId, long errorCode, long finalSize) {
        super(streamId, errorCode, finalSize);
    }
}
