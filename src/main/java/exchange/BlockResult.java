/*
 * Records how a block fetch ended; kind stays null until it is set.
 */
package exchange;

/**
 * The result of a block fetch; its kind is set when data arrived.
 */
public final class BlockResult {
    public static final int index = 0;
    public ResultKind kind;
}
