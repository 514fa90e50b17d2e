/*
 * apply closes the stream and returns it when kind is 27. For every other kind it ignores the
 * value and returns the Integer 0.
 */
package support;

import java.util.function.Function;

import core.Stream;

/**
 * A function chosen by kind: 27 ends a stream whose one message is written (the writer reads
 * nothing on it); 28 gives the first delay, 0 ms, before a peer is asked for a block.
 */
public final class MapFunction implements Function {
    public final int kind;

    public MapFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        if (kind == 27) {
            ((Stream) value).close();
            return value;
        }
        return 0;
    }
}
