/*
 * Casts its argument to Stream and returns the result of closing that stream's output; a
 * non-Stream argument throws ClassCastException.
 */
package quic;

import java.util.function.Function;

import core.Stream;

/**
 * Runs after a request is written (kind 18): this side's output ends, the answer is still read.
 */
public final class ResultFunction implements Function {
    public final int kind;

    public ResultFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object stream) {
        return ((Stream) stream).closeOutput();
    }
}
