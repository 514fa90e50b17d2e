/*
 * Consumer that casts its argument to Stream and calls dispose, for use where a plain Consumer is
 * expected.
 */
package app.core;

import java.util.function.Consumer;

import app.stream.Stream;

/**
 * Action on a stream: kind 9 disposes of it.
 */
public final class StreamAction implements Consumer {
    public final int kind;

    public StreamAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object stream) {
        ((Stream) stream).dispose();
    }
}
