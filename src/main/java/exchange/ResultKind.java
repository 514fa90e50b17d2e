/*
 * Names the outcomes of a block fetch; DATA is the only value.
 */
package exchange;

/**
 * What a block fetch ended with.
 */
public enum ResultKind {
    DATA
}
