/*
 * Adapts SupportSQLiteProgram binding calls to one of two targets chosen by mode. With mode 1,
 * each bind, clear and close call goes straight to a framework SQLiteProgram. With mode 0, the
 * delegate is treated as a List in which bound values are stored by position. The shown
 * constructor always sets mode 1 and requires a non-null program. Every switch lists default
 * first, so any mode other than 0 takes the SQLiteProgram path and casts delegate accordingly.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// Binds arguments to a framework program (mode 1) or collects them in a list (mode 0).
public class ProgramBinder implements SupportSQLiteProgram {
    public final Object delegate;
    public final int mode;

    public ProgramBinder(final SQLiteProgram delegate) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public void close() {
        // In list mode there is nothing to release, so close does nothing.
        switch (this.mode) {
            default: {
                ((SQLiteProgram) this.delegate).close();
                break;
            }
            case 0: {
            }
        }
    }

    @Override
    public void bindString(final int index, final String value) {
        switch (this.mode) {
            default: {
                // Null strings are rejected in both modes; use bindNull to bind a null.
                Intrinsics.checkNotNullParameter(value, "value");
                ((SQLiteProgram) this.delegate).bindString(index, value);
                break;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(value, "value");
                this.setValue(index, value);
                break;
            }
        }
    }

    @Override
    public void bindDouble(final int index, final double value) {
        // Forwards to the overload that takes value before index; the two overloads differ only in
        // argument order.
        bindDouble(value, index);
    }

    public final void bindDouble(final double value, final int index) {
        switch (this.mode) {
            default: {
                ((SQLiteProgram) this.delegate).bindDouble(index, value);
                break;
            }
            case 0: {
                this.setValue(index, value);
                break;
            }
        }
    }

    @Override
    public void bindLong(final int index, final long value) {
        switch (this.mode) {
            default: {
                ((SQLiteProgram) this.delegate).bindLong(index, value);
                break;
            }
            case 0: {
                this.setValue(index, value);
                break;
            }
        }
    }

    @Override
    public void bindBlob(final int index, final byte[] value) {
        switch (this.mode) {
            default: {
                Intrinsics.checkNotNullParameter(value, "value");
                ((SQLiteProgram) this.delegate).bindBlob(index, value);
                break;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(value, "value");
                this.setValue(index, value);
                break;
            }
        }
    }

    @Override
    public void bindNull(final int index) {
        switch (this.mode) {
            default: {
                ((SQLiteProgram) this.delegate).bindNull(index);
                break;
            }
            case 0: {
                this.setValue(index, null);
                break;
            }
        }
    }

    @Override
    public void clearBindings() {
        switch (this.mode) {
            default: {
                ((SQLiteProgram) this.delegate).clearBindings();
                break;
            }
            // Clearing empties the list entirely, so a later bind at index 3 pads positions 1 and
            // 2 with nulls again.
            case 0: {
                ((List) this.delegate).clear();
                break;
            }
        }
    }

    // Pads the list with nulls up to the 1-based index, then stores the value there.
    public final void setValue(final int n, final Object o) {
        // SQL argument indexes are 1-based, so index n lives at list position n - 1; an index of 0
        // or less reaches set with a negative position.
        final int size = n - 1;
        // Example: binding index 3 on an empty list adds nulls at positions 0, 1 and 2, then set
        // replaces position 2, leaving [null, null, value]; binding an index already covered just
        // overwrites it.
        if (size >= ((List)this.delegate).size()) {
            for (int i2 = ((List)this.delegate).size(); i2 <= size; ++i2) {
                ((List)this.delegate).add(null);
            }
        }
        ((List)this.delegate).set(size, o);
    }
}
