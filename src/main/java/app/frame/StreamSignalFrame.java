/*
 * STOP_SENDING built on kwik's frame with kwik's default version, carrying the stream id and error
 * code.
 */
package app.frame;

import tech.kwik.core.frame.StopSendingFrame;
import tech.kwik.core.impl.Version;

/**
 * STOP_SENDING: asks the peer to stop sending on the stream.
 */
public final class StreamSignalFrame extends StopSendingFrame implements Frame {
    public StreamSignalFrame(int streamId, long errorCode) {
        super(Version.getDefault(), streamId, errorCode);
    }
}
