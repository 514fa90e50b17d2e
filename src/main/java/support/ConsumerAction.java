/*
 * accept cancels the Timer it is given, whatever kind holds; a value of any other type throws
 * ClassCastException.
 */
package support;

import java.util.Timer;
import java.util.function.Consumer;

/**
 * An action chosen by kind; kind 10 cancels a timer.
 */
public final class ConsumerAction implements Consumer {
    public final int kind;

    public ConsumerAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        ((Timer) value).cancel();
    }
}
