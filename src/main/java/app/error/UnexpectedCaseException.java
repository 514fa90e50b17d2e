package app.error;

/**
 * A case the code never expects to reach.
 */
public final class UnexpectedCaseException extends RuntimeException {
}
