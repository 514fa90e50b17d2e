/*
 * Wraps kwik's DATA_BLOCKED frame so it can go through this layer's Frame-typed sender.
 */
package app.frame;

import tech.kwik.core.frame.DataBlockedFrame;

/**
 * DATA_BLOCKED: the connection's send credit is used up at the given limit.
 */
public final class ConnectionLimitFrame extends DataBlockedFrame implements Frame {
    public ConnectionLimitFrame(long limit) {
        super(limit);
    }
}
