/*
 * Implements the block DAO over a Room database with hand-written SQL on the Block table. The cid
 * column holds the cid's bytes and the data column holds the block bytes. Writes go through a
 * prepared insert statement inside a transaction. Reads use ad hoc queries whose cursors are
 * closed on return.
 */
package blockdao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.StatementExecutor;
import multiformats.Cid;
import threads.lite.cid.Block;

public final class BlockDao_Impl implements BlockDao {
    private final RoomDatabase database;
    private final StatementExecutor insertion;

    public BlockDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertion = new StatementExecutor(database, 0) {
            @Override
            protected String createQuery() {
                // A block's bytes are fixed by its cid, so storing it again changes nothing.
                return "INSERT OR REPLACE INTO `Block` (`cid`,`data`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                statement.bindBlob(1, ((Block) entity).cid.toBytes());
                statement.bindBlob(2, ((Block) entity).data);
            }
        };
    }

    @Override
    public void insertBlock(Block block) {
        // The transaction wraps the single insert, so the insert is applied whole or not at all.
        database.runInTransaction(() -> insertion.insert(block));
    }

    @Override
    public Block getBlock(Cid cid) {
        try (Cursor cursor = database.query("SELECT `data` FROM `Block` WHERE `cid` = ?",
                new Object[]{cid.toBytes()})) {
            // A missing row gives null rather than an exception.
            return cursor.moveToFirst() ? new Block(cid, cursor.getBlob(0)) : null;
        }
    }

    @Override
    public boolean hasBlock(Cid cid) {
        try (Cursor cursor = database.query("SELECT EXISTS(SELECT 1 FROM `Block` WHERE `cid` = ?)",
                new Object[]{cid.toBytes()})) {
            // EXISTS returns one row holding 0 or 1. The moveToFirst check only guards against an
            // empty cursor.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        }
    }
}
