package threads.lite.blockstore;

import blockdao.BlockDao;

import app.database.p_2;

/**
 * Database holding the Block table; subclasses provide the BlockDao accessor.
 */
abstract public class BlocksStoreDatabase extends p_2 {
    public abstract BlockDao blockDao();
}
