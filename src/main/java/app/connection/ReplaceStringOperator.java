/*
 * Unary operator that ignores its input and always returns the replacement string; FunctionAdapter
 * uses it to overwrite an atomic reference.
 */
package app.connection;

import java.util.function.UnaryOperator;

public final class ReplaceStringOperator implements UnaryOperator {
    public final String replacement;

    public ReplaceStringOperator(String replacement) {
        this.replacement = replacement;
    }

    @Override
    public final Object apply(Object value) {
        String input = (String) value;
        return replacement;
    }

}
