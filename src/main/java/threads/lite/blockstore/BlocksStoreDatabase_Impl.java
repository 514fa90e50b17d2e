package threads.lite.blockstore;

import androidx.activity.o_2;

import blockdao.BlockDao;
import blockdao.BlockDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.g_2;
import app.database.q_2;

@SuppressWarnings({"unchecked","all"})
public final class BlocksStoreDatabase_Impl extends BlocksStoreDatabase {
  public volatile BlockDao_Impl blockStoreDao;

  @Override
  public final d1.c f(final z0.b_2 config) {
    final q_2 openCallback = new q_2(config, new q_2.a_2(2) {
      @Override
      public final void a(e1.c _db) {
        // Block rows are keyed by cid, so a second row with the same cid breaks the primary key.
        _db.d("CREATE TABLE IF NOT EXISTS `Block` (`cid` BLOB NOT NULL, `data` BLOB NOT NULL, PRIMARY KEY(`cid`))");
        _db.d("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash passed to the helper at the end of the
        // callback.
        _db.d("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7af23ec9ac37c26aebf39a802abe833')");
      }

      @Override
      public final void b(e1.c _db) {
        _db.d("DROP TABLE IF EXISTS `Block`");
        if (BlocksStoreDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = BlocksStoreDatabase_Impl.this.g.size(); _i < _size; _i++) {
            BlocksStoreDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c(e1.c _db) {
        if (BlocksStoreDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = BlocksStoreDatabase_Impl.this.g.size(); _i < _size; _i++) {
            BlocksStoreDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void d(e1.c _db) {
        // Stored before n and the callbacks run, so they see this handle.
        BlocksStoreDatabase_Impl.this.a = _db;
        BlocksStoreDatabase_Impl.this.n(_db);
        if (BlocksStoreDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = BlocksStoreDatabase_Impl.this.g.size(); _i < _size; _i++) {
            BlocksStoreDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public final void e() {
      }

      @Override
      public final void f(e1.c _db) {
        o_2.u(_db);
      }

      @Override
      public final q_2.b_2 g(e1.c _db) {
        // Expected columns must mirror the CREATE statement above: both BLOB and NOT NULL, with
        // cid alone marked 1 as the key column.
        final HashMap<String, b1.a_2.a_3> _columnsBlock = new HashMap<String, b1.a_2.a_3>(2);
        _columnsBlock.put("cid", new b1.a_2.a_3("cid", "BLOB", true, 1, null, 1));
        _columnsBlock.put("data", new b1.a_2.a_3("data", "BLOB", true, 0, null, 1));
        final HashSet _foreignKeysBlock = new HashSet(0);
        final HashSet _indicesBlock = new HashSet(0);
        final b1.a_2 _infoBlock = new b1.a_2("Block", _columnsBlock, _foreignKeysBlock, _indicesBlock);
        final b1.a_2 _existingBlock = b1.a_2.a(_db, "Block");
        // A mismatch reports false with the expected and found layouts; a match passes with no
        // message.
        if (!_infoBlock.equals(_existingBlock)) {
          return new q_2.b_2("Block(threads.lite.cid.Block).\n"
                  + " Expected:\n" + _infoBlock + "\n"
                  + " Found:\n" + _existingBlock, false);
        }
        return new q_2.b_2(null, true);
      }
    }, "b7af23ec9ac37c26aebf39a802abe833", "8f06442c42ed8dbb4d0ee234d01b4f67");
    final d1.c.b_2.a_2 builder = d1.c.b_2.a(config.a);
    builder.b = config.b;
    builder.c = openCallback;
    return config.c.a(builder.a());
  }

  @Override
  public final g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "Block");
  }

  @Override
  public final void d() {
    super.a();
    final d1.b_2 _db = i().D();
    try {
      // super.g runs in finally, so the step opened by super.c is closed even when the DELETE
      // throws.
      super.c();
      _db.d("DELETE FROM `Block`");
      super.r();
    } finally {
      super.g();
      // A FULL checkpoint moves write-ahead log pages into the main file; the returned handle is
      // closed at once.
      _db.H("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.o()) {
        _db.d("VACUUM");
      }
    }
  }

  @Override
  public final List h(
      LinkedHashMap autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends androidx.activity.p_2>> j() {
    return new HashSet<Class<? extends androidx.activity.p_2>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> k() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BlockDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final BlockDao blockDao() {
    // The volatile read skips the lock once set; the locked recheck ensures only one DAO is
    // created.
    if (blockStoreDao != null) {
      return blockStoreDao;
    } else {
      synchronized(this) {
        if(blockStoreDao == null) {
          blockStoreDao = new BlockDao_Impl(this);
        }
        return blockStoreDao;
      }
    }
  }
}
