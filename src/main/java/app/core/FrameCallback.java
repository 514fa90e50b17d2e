/*
 * Consumer given to the sender as a lost callback; the frame it gets back is cast to Frame and
 * sent again through the Session held in target.
 */
package app.core;

import java.util.function.Consumer;

import app.frame.Frame;
import app.stream.Session;

/**
 * Lost-frame callback: kind 6 sends the session's stream-count frame again.
 */
public final class FrameCallback implements Consumer {
    public final int kind;
    public final Object target;

    public FrameCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object frame) {
        ((Session) target).sendFrame((Frame) frame);
    }
}
