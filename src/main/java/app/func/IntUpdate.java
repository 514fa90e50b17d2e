/*
 * Int operator returning the larger of its input and value, e.g. input 5 with value 8 gives 8, and
 * input 9 gives 9.
 */
package app.func;

import java.util.function.IntUnaryOperator;

/**
 * Kind 1 keeps the larger of the current value and the given one.
 */
public final class IntUpdate implements IntUnaryOperator {
    public final int value;
    public final int kind;

    public IntUpdate(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public int applyAsInt(int current) {
        return Math.max(current, value);
    }
}
