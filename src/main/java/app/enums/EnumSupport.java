/*
 * Turns a stored value back into an ordinal, e.g. 3 gives 2.
 */
package app.enums;

/**
 * Unboxed enums are stored as ordinal + 1.
 */
public final class EnumSupport {
    public static int ordinal(int value) {
        return value - 1;
    }
}
