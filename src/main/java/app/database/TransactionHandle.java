package app.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Implements SupportSQLiteDatabase and declares no members of its own.
 */
public abstract class TransactionHandle implements SupportSQLiteDatabase {
}
