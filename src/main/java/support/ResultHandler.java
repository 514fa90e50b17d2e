/*
 * accept ignores both the result and the error, so attaching it to a dial's future only marks the
 * dial's end and nothing further follows from it.
 */
package support;

import java.util.function.BiConsumer;

/**
 * The end of a dial the node asked for (kind 3): a connection made is already kept by the node, and
 * an address that fails is simply not connected, so nothing is left to do with the result.
 */
public final class ResultHandler implements BiConsumer {
    public final int kind;
    public final Object owner;

    public ResultHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object result, Object error) {
    }
}
