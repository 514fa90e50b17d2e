package app.database;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements SupportSQLiteStatement and declares no members of its own.
 */
public abstract class SqlStatement implements SupportSQLiteStatement {
}
