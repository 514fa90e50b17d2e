package app.database;

import kotlin.jvm.internal.Intrinsics;

import app.database.p_2;
import app.database.v;

public abstract class StatementExecutor extends v {
    // Both kinds are constructed the same way.
    public StatementExecutor(final p_2 database, final int kind) {
        super(database);
        // Java requires super first, so the database reaches the superclass before this null check
        // runs.
        Intrinsics.checkNotNullParameter(database, "database");
    }

    /**
     * Must bind every parameter of the statement for this entity before it executes.
     */
    public abstract void bind(
            d1.f_2 statement, Object entity);

    public final void insert(Object entity) {
        final d1.f_2 stmt = super.a();
        try {
            bind(stmt, entity);
            stmt.h();
        } finally {
            // Runs even when bind or execution throws, so the statement is always handed back to
            // the superclass.
            super.d(stmt);
        }
    }

    public final void update(Object entity) {
        final d1.f_2 stmt = super.a();
        try {
            bind(stmt, entity);
            stmt.G();
        } finally {
            super.d(stmt);
        }
    }
}
