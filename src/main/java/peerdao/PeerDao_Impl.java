/*
 * Implements PeerDao over Room. An insert binds the peer's key, multiaddr and id to the three
 * placeholders in column order. A read maps each cursor row back to a Peer by the same column
 * positions.
 */
package peerdao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.database.StatementExecutor;
import threads.lite.cid.Peer;

public final class PeerDao_Impl implements PeerDao {
    private final RoomDatabase database;
    private final StatementExecutor insertion;

    public PeerDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertion = new StatementExecutor(database, 0) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes a row that clashes on a unique column overwrite the stored one
                // instead of failing.
                return "INSERT OR REPLACE INTO `Peer` (`key`,`multiaddr`,`id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                Peer peer = (Peer) entity;
                statement.bindLong(1, peer.key);
                statement.bindBlob(2, peer.multiaddr);
                statement.bindBlob(3, peer.id);
            }
        };
    }

    @Override
    public void insertPeer(Peer peer) {
        database.runInTransaction(() -> insertion.insert(peer));
    }

    @Override
    public List<Peer> getRandomPeers(int limit) {
        List<Peer> peers = new ArrayList<>();
        // RANDOM() shuffles every row before LIMIT cuts the result. A smaller table gives fewer
        // rows than limit, and an empty table gives an empty list.
        try (Cursor cursor = database.query("SELECT `key`,`multiaddr`,`id` FROM `Peer` ORDER BY RANDOM() LIMIT ?",
                new Object[]{limit})) {
            while (cursor.moveToNext()) {
                peers.add(new Peer(cursor.getLong(0), cursor.getBlob(1), cursor.getBlob(2)));
            }
        }
        return peers;
    }
}
