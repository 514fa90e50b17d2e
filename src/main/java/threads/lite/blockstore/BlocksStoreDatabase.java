/*
 * Abstract Room database type whose only accessor supplies a BlockDao.
 */
package threads.lite.blockstore;

import blockdao.BlockDao;

import androidx.room.RoomDatabase;

abstract public class BlocksStoreDatabase extends RoomDatabase {
    public abstract BlockDao blockDao();
}
