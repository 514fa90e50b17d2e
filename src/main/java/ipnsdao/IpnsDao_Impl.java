/*
 * Keeps IpnsEntity rows in the database behind Room. An insert runs a prepared INSERT OR REPLACE,
 * bound field by field inside a transaction. A lookup reads the first row matching the peer id
 * back into an IpnsEntity.
 */
package ipnsdao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.StatementExecutor;
import threads.lite.core.IpnsEntity;

public final class IpnsDao_Impl implements IpnsDao {
    private final RoomDatabase database;
    private final StatementExecutor insertion;

    public IpnsDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertion = new StatementExecutor(database, 0) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `IpnsEntity` (`peerId`,`protocol`,`sequence`,`value`,`eol`,`name`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Placeholders are 1-based and follow the column order of the query. value and
                // name may be null and are then bound as SQL NULL, while peerId and protocol are
                // bound as they are.
                IpnsEntity ipns = (IpnsEntity) entity;
                statement.bindBlob(1, ipns.peerId);
                statement.bindString(2, ipns.protocol);
                statement.bindLong(3, ipns.sequence);
                if (ipns.value == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindBlob(4, ipns.value);
                }
                statement.bindLong(5, ipns.eol);
                if (ipns.name == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, ipns.name);
                }
            }
        };
    }

    @Override
    public void insertIpnsEntity(IpnsEntity entity) {
        database.runInTransaction(() -> insertion.insert(entity));
    }

    @Override
    public IpnsEntity getIpnsEntity(byte[] peerId) {
        // Cursor columns 0 to 5 follow the SELECT order, and the try closes the cursor on every
        // path. With no matching row the result is null; with several, only the first is read.
        try (Cursor cursor = database.query("SELECT `peerId`,`protocol`,`sequence`,`value`,`eol`,`name` FROM `IpnsEntity` WHERE `peerId` = ?",
                new Object[]{peerId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new IpnsEntity(cursor.getBlob(0), cursor.getString(1), cursor.getLong(2),
                    cursor.isNull(3) ? null : cursor.getBlob(3), cursor.getLong(4),
                    cursor.isNull(5) ? null : cursor.getString(5));
        }
    }
}
