/*
 * Frame consumer tied to one Stream, with more modes than StreamCallbackHandler: 0 and 4 pass the
 * frame to Stream.sendFrame, 1 resends it unless the stream is finished, 2 and 3 send it at App
 * level, 5 schedules a send, and any other mode sends a StreamLimitFrame with receiveLimit.
 */
package app.stream;

import java.util.Objects;
import java.util.function.Consumer;

import app.frame.Frame;
import frames.StreamLimitFrame;

import app.core.EncryptionLevel;

import app.send.FrameSender;

public final class StreamEventHandler implements Consumer {
    public final int mode;
    public final Stream stream;

    public StreamEventHandler(Stream stream, int mode) {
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
                // Retries go to StreamCallbackHandler mode 1, which repeats the same finished
                // check.
                if (!stream.finished.get()) {
                    ((FrameSender) stream.transport).send(frame, EncryptionLevel.App, new StreamCallbackHandler(stream, 1));
                    return;
                }
                return;
            // Modes 2 and 3 both attach a mode-3 handler, so each callback sends its frame again
            // with no finished check.
            case 2:
                ((FrameSender) stream.transport).send((Frame) obj, EncryptionLevel.App, new StreamEventHandler(stream, 3));
                return;
            case 3:
                ((FrameSender) stream.transport).send((Frame) obj, EncryptionLevel.App, new StreamEventHandler(stream, 3));
                return;
            case 4:
                Stream.sendFrame(stream, (Frame) obj);
                return;
            case 5:
                Stream.scheduleSend(stream);
                return;
            default:
                // The callback here is StreamCallbackHandler mode 3, whose default branch sends a
                // fresh StreamLimitFrame again.
                Frame received = (Frame) obj;
                ((FrameSender) stream.transport).send(new StreamLimitFrame(stream.streamId, stream.receiveLimit), EncryptionLevel.App, new StreamCallbackHandler(stream, 3));
                Objects.toString(received);
                return;
        }
    }
}
