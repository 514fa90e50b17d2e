package app.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Exposes an open helper. */
public interface HelperProvider {
    /**
     * May return null; the DatabaseHelper implementation always does.
     */
    SupportSQLiteOpenHelper getHelper();
}
