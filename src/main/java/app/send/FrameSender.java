/*
 * Contract between streams and the packet sender: send queues a finished frame and sendSupplied a
 * builder called later to fit the room left, each at an encryption level with a callback for loss.
 */
package app.send;

import java.util.function.Consumer;
import java.util.function.Function;

import app.core.EncryptionLevel;
import app.frame.Frame;

/**
 * Queues frames for the connection's packets. The lost callback gets the frame back when the
 * packet carrying it is declared lost. A supplier is called with the room left in a packet (at
 * least minSize) and may return null.
 */
public interface FrameSender extends Sender {
    void send(Frame frame, EncryptionLevel level, Consumer lostCallback);

    void sendSupplied(Function<Integer, Frame> supplier, int minSize, EncryptionLevel level, Consumer lostCallback);

    /** Sends what is queued now. */
    void flush();
}
