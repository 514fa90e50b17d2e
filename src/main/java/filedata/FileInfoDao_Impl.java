/*
 * Implements FileInfoDao over Room. A single column list drives the INSERT and every SELECT, so
 * bind positions in bindColumns and read positions in query follow its order. Writes run inside
 * transactions through prepared-statement executors. Reads go through query, which turns each row
 * into a FileInfo, and getLiveDataFiles reruns getChildren whenever the FileInfo table changes.
 */
package filedata;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.database.StatementExecutor;
import multiformats.Cid;
import entities.FileInfo;

public final class FileInfoDao_Impl implements FileInfoDao {
    /**
     * The order of these columns fixes both bind and read positions: column n is bound at index n
     * and read at cursor index n-1; e.g. cid is 5th, bound at 5 and read with getBlob(4).
     */
    private static final String COLUMNS = "`parent`,`name`,`idx`,`lastModified`,`cid`,`size`,`mimeType`,`uri`,`work`,`leaching`,`seeding`,`deleting`";
    private final RoomDatabase database;
    private final StatementExecutor insertion;
    private final StatementExecutor deletion;

    public FileInfoDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertion = new StatementExecutor(database, 0) {
            @Override
            protected String createQuery() {
                // A zero idx becomes NULL, so SQLite hands out the next AUTOINCREMENT value.
                return "INSERT OR ABORT INTO `FileInfo` (" + COLUMNS + ") VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindColumns(statement, (FileInfo) entity);
            }
        };
        this.deletion = new StatementExecutor(database, 1) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `FileInfo` WHERE `idx` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The entity here is the boxed idx passed by deleteFileInfo, not a FileInfo.
                statement.bindLong(1, (Long) entity);
            }
        };
    }

    private static void bindColumns(SupportSQLiteStatement statement, FileInfo fileInfo) {
        statement.bindLong(1, fileInfo.parent);
        statement.bindString(2, fileInfo.name);
        statement.bindLong(3, fileInfo.idx);
        statement.bindLong(4, fileInfo.lastModified);
        // A missing Cid is stored as SQL NULL and a present one as its bytes; query reads the blob
        // back through Cid.fromNullableBytes.
        if (fileInfo.content == null) {
            statement.bindNull(5);
        } else {
            statement.bindBlob(5, fileInfo.content.toBytes());
        }
        statement.bindLong(6, fileInfo.size);
        statement.bindString(7, fileInfo.mimeType);
        bindNullableString(statement, 8, fileInfo.uri);
        bindNullableString(statement, 9, fileInfo.work);
        // Booleans are stored as 1 or 0; query treats any nonzero value as true.
        statement.bindLong(10, fileInfo.state ? 1 : 0);
        statement.bindLong(11, fileInfo.pinned ? 1 : 0);
        statement.bindLong(12, fileInfo.deleting ? 1 : 0);
    }

    private static void bindNullableString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insertFileInfo(FileInfo fileInfo) {
        database.runInTransaction(() -> insertion.insert(fileInfo));
    }

    @Override
    public void deleteFileInfo(long idx) {
        // The statement removes only the row with this idx; rows with that idx as their parent are
        // not touched by it.
        database.runInTransaction(() -> deletion.update(idx));
    }

    /**
     * where is pasted into the SQL and must contain exactly one ? placeholder, which receives
     * value.
     */
    private List<FileInfo> query(String where, long value) {
        List<FileInfo> files = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT " + COLUMNS + " FROM `FileInfo` WHERE " + where,
                new Object[]{value})) {
            while (cursor.moveToNext()) {
                // mimeType is read from cursor index 6 even though it is the constructor's third
                // argument; the constructor's lastModified is replaced from the row just below.
                FileInfo fileInfo = new FileInfo(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(6), Cid.fromNullableBytes(cursor.getBlob(4)), cursor.getLong(5));
                fileInfo.idx = cursor.getLong(2);
                fileInfo.lastModified = cursor.getLong(3);
                fileInfo.uri = cursor.getString(7);
                fileInfo.work = cursor.getString(8);
                fileInfo.state = cursor.getInt(9) != 0;
                fileInfo.pinned = cursor.getInt(10) != 0;
                fileInfo.deleting = cursor.getInt(11) != 0;
                files.add(fileInfo);
            }
        }
        return files;
    }

    @Override
    public List<FileInfo> getChildren(long parent) {
        return query("`parent` = ?", parent);
    }

    @Override
    public FileInfo getFileInfo(long idx) {
        List<FileInfo> files = query("`idx` = ?", idx);
        // idx is the primary key, so at most one row matches; none gives null.
        return files.isEmpty() ? null : files.get(0);
    }

    @Override
    public LiveData<List<FileInfo>> getLiveDataFiles(long parent) {
        // The false argument runs the query outside a transaction; any change to FileInfo,
        // including rows of other folders, reruns getChildren for this parent.
        return database.getInvalidationTracker().createLiveData(new String[]{"FileInfo"}, false,
                () -> getChildren(parent));
    }
}
