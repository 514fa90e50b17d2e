/*
 * Runs Room's shared, reusable statement for an entity. Insert and update each acquire the
 * statement, let the subclass's bind fill its arguments from the entity, and execute it as an
 * insert or an update/delete. Each then releases it in a finally block, so the statement returns
 * for reuse even when binding or execution throws.
 */
package app.database;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class StatementExecutor extends SharedSQLiteStatement {
    // Both kinds are constructed the same way.
    public StatementExecutor(final RoomDatabase database, final int kind) {
        super(database);
        Intrinsics.checkNotNullParameter(database, "database");
    }

    public abstract void bind(
            SupportSQLiteStatement statement, Object entity);

    public final void insert(Object entity) {
        final SupportSQLiteStatement stmt = super.acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            super.release(stmt);
        }
    }

    public final void update(Object entity) {
        final SupportSQLiteStatement stmt = super.acquire();
        try {
            bind(stmt, entity);
            stmt.executeUpdateDelete();
        } finally {
            super.release(stmt);
        }
    }
}
