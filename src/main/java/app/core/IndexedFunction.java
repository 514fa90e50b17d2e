/*
 * Function that returns String.valueOf of its input, so a null input gives the text null.
 */
package app.core;

import java.util.function.Function;

/**
 * Kind 24 names a cipher suite.
 */
public final class IndexedFunction implements Function {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return String.valueOf(value);
    }
}
