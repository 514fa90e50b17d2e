/*
 * Checks that ProgramBinder passes each bound value type through to an Android SQLiteStatement,
 * using an in-memory database under Robolectric and reading the inserted row back with a cursor.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramBinderTest {

    @Test
    public void bindsValuesToASqliteStatement() {
        // Passing null to SQLiteDatabase.create gives an in-memory database that disappears on
        // close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (n INTEGER, s TEXT, d REAL, b BLOB, z TEXT)");
        SQLiteStatement statement = db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)");
        ProgramBinder binder = new ProgramBinder(statement);
        // Statement placeholders count from 1, while the cursor columns read below count from 0.
        binder.bindLong(1, 42L);
        binder.bindString(2, "cid");
        binder.bindDouble(2.5, 3);
        binder.bindBlob(4, new byte[]{1, 2, 3});
        // Column z must come back as SQL NULL, not as an empty string.
        binder.bindNull(5);
        statement.executeInsert();
        binder.close();

        try (Cursor c = db.rawQuery("SELECT n, s, d, b, z FROM t ORDER BY rowid", null)) {
            assertTrue(c.moveToNext());
            assertEquals(42L, c.getLong(0));
            assertEquals("cid", c.getString(1));
            assertEquals(2.5, c.getDouble(2), 0.0);
            assertArrayEquals(new byte[]{1, 2, 3}, c.getBlob(3));
            assertTrue(c.isNull(4));
        }
        db.close();
    }
}
