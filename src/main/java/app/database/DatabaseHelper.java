/*
 * Provides both SupportSQLiteOpenHelper and HelperProvider without a backing database: getHelper
 * returns null, and every other method here, including the nested Connection's close, executes
 * throw null, which raises NullPointerException.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DatabaseHelper implements SupportSQLiteOpenHelper, HelperProvider {

    @Override
    public SupportSQLiteOpenHelper getHelper() {
        return null;
    }

    @Override
    public String getDatabaseName() {
        throw null;
    }

    @Override
    public void setWriteAheadLoggingEnabled(final boolean enabled) {
        throw null;
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        throw null;
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        throw null;
    }

    @Override
    public void close() {
        throw null;
    }


    /**
     * Left abstract, so subclasses supply every SupportSQLiteDatabase method except close.
     */
    public static abstract class Connection implements SupportSQLiteDatabase {

        @Override
        public void close() {
            throw null;
        }
    }
}
