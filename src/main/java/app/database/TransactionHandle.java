package app.database;

/**
 * Implements d1.b_2 and declares no members of its own.
 */
public final class TransactionHandle implements d1.b_2 {
}
