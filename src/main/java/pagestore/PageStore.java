/*
 * Keeps one process-wide PageStore over a Room PageDatabase and forwards IPNS record writes and
 * lookups to its DAO.
 */
package pagestore;

import android.content.Context;

import androidx.room.Room;

import threads.lite.core.IpnsEntity;
import threads.lite.pagestore.PageDatabase;

/**
 * The page store: the IPNS records (IpnsEntity rows) kept in the PageDatabase, one per peer id.
 */
public final class PageStore {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built store; the
     * second null check inside the lock stops two threads that both saw null from building two
     * databases.
     */
    private static volatile PageStore INSTANCE = null;
    public final PageDatabase database;

    public PageStore(PageDatabase database) {
        this.database = database;
    }

    public static PageStore getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PageStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PageStore(Room.databaseBuilder(context.getApplicationContext(),
                            PageDatabase.class, PageDatabase.class.getSimpleName()).build());
                }
            }
        }
        return INSTANCE;
    }

    public void storeIpnsEntity(IpnsEntity entity) {
        database.ipnsDao().insertIpnsEntity(entity);
    }

    public IpnsEntity getIpnsEntity(byte[] peerId) {
        return database.ipnsDao().getIpnsEntity(peerId);
    }
}
