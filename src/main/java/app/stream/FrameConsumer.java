/*
 * A Consumer that casts each accepted object to a Frame and hands it to Session.sendFrame; kind is
 * stored, but every value takes the same path.
 */
package app.stream;

import java.util.function.Consumer;

import app.frame.Frame;

public final class FrameConsumer implements Consumer {
    public final int kind;
    public final Session session;

    public FrameConsumer(Session session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void accept(Object frame) {
        int kind = this.kind;
        Session session = this.session;
        switch (kind) {
            default: 
                session.sendFrame((Frame)frame);
                return;
        }
    }
}
