package app.database;

/**
 * Implements d1.f_2 and declares no members of its own.
 */
public final class SqlStatement implements d1.f_2 {
}
