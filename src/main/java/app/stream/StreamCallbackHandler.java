/*
 * Frame consumer tied to one Stream, with its action picked by mode: 0 passes the frame to
 * Stream.sendFrame, 1 resends it at App level unless the stream is finished, 2 schedules a send,
 * and any other mode sends a StreamLimitFrame carrying receiveLimit.
 */
package app.stream;

import java.util.Objects;
import java.util.function.Consumer;

import app.frame.Frame;
import frames.StreamLimitFrame;

import app.core.EncryptionLevel;

import app.send.FrameSender;

public final class StreamCallbackHandler implements Consumer {
    public final int mode;
    public final Stream stream;

    public StreamCallbackHandler(Stream stream, int mode) {
        this.mode = mode;
        this.stream = stream;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        Stream stream = this.stream;
        switch (i) {
            case 0:
                Stream.sendFrame(stream, (Frame) obj);
                return;
            case 1:
                Frame frame = (Frame) obj;
                // The send's callback is a new mode-1 handler, so every callback repeats this
                // finished check before sending again.
                if (!stream.finished.get()) {
                    ((FrameSender) stream.transport).send(frame, EncryptionLevel.App, new StreamCallbackHandler(stream, 1));
                    return;
                }
                return;
            case 2:
                Stream.scheduleSend(stream);
                return;
            default:
                // The mode-3 callback lands in this default branch too, so each of its calls sends
                // the receiveLimit current at that moment.
                Frame received = (Frame) obj;
                ((FrameSender) stream.transport).send(new StreamLimitFrame(stream.streamId, stream.receiveLimit), EncryptionLevel.App, new StreamCallbackHandler(stream, 3));
                Objects.toString(received);
                return;
        }
    }
}
