/*
 * Holds two untyped Object values, so callers must cast what they read.
 */
package tuple;

/**
 * Two values.
 */
public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
