package threads.lite.pagestore;

import androidx.activity.o_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ipnsdao.IpnsDao;
import ipnsdao.IpnsDao_Impl;

import app.database.g_2;
import app.database.q_2;

@SuppressWarnings({"unchecked","all"})
public final class PageDatabase_Impl extends PageDatabase {
  public volatile IpnsDao_Impl pageStoreDao;

  @Override
  public final d1.c f(final z0.b_2 config) {
    final q_2 openCallback = new q_2(config, new q_2.a_2(3) {
      @Override
      public final void a(e1.c _db) {
        // peerId is the key, so each peer has one row; value and name are the only nullable
        // columns.
        _db.d("CREATE TABLE IF NOT EXISTS `IpnsEntity` (`peerId` BLOB NOT NULL, `protocol` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `value` BLOB, `eol` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`peerId`))");
        _db.d("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash passed to the helper at the end of the
        // callback.
        _db.d("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '733c4c04c2ace382abaaca7a6cc5e47e')");
      }

      @Override
      public final void b(e1.c _db) {
        _db.d("DROP TABLE IF EXISTS `IpnsEntity`");
        if (PageDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PageDatabase_Impl.this.g.size(); _i < _size; _i++) {
            PageDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c(e1.c _db) {
        if (PageDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PageDatabase_Impl.this.g.size(); _i < _size; _i++) {
            PageDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void d(e1.c _db) {
        // Stored before n and the callbacks run, so they see this handle.
        PageDatabase_Impl.this.a = _db;
        PageDatabase_Impl.this.n(_db);
        if (PageDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PageDatabase_Impl.this.g.size(); _i < _size; _i++) {
            PageDatabase_Impl.this.g.get(_i).a(_db);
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
        // Expected columns must mirror the CREATE statement: value and name pass false for NOT
        // NULL, and peerId alone is marked 1.
        final HashMap<String, b1.a_2.a_3> _columnsIpnsEntity = new HashMap<String, b1.a_2.a_3>(6);
        _columnsIpnsEntity.put("peerId", new b1.a_2.a_3("peerId", "BLOB", true, 1, null, 1));
        _columnsIpnsEntity.put("protocol", new b1.a_2.a_3("protocol", "TEXT", true, 0, null, 1));
        _columnsIpnsEntity.put("sequence", new b1.a_2.a_3("sequence", "INTEGER", true, 0, null, 1));
        _columnsIpnsEntity.put("value", new b1.a_2.a_3("value", "BLOB", false, 0, null, 1));
        _columnsIpnsEntity.put("eol", new b1.a_2.a_3("eol", "INTEGER", true, 0, null, 1));
        _columnsIpnsEntity.put("name", new b1.a_2.a_3("name", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysIpnsEntity = new HashSet(0);
        final HashSet _indicesIpnsEntity = new HashSet(0);
        final b1.a_2 _infoIpnsEntity = new b1.a_2("IpnsEntity", _columnsIpnsEntity, _foreignKeysIpnsEntity, _indicesIpnsEntity);
        final b1.a_2 _existingIpnsEntity = b1.a_2.a(_db, "IpnsEntity");
        // A mismatch reports false with the expected and found layouts; a match passes with no
        // message.
        if (!_infoIpnsEntity.equals(_existingIpnsEntity)) {
          return new q_2.b_2("IpnsEntity(threads.lite.core.IpnsEntity).\n"
                  + " Expected:\n" + _infoIpnsEntity + "\n"
                  + " Found:\n" + _existingIpnsEntity, false);
        }
        return new q_2.b_2(null, true);
      }
    }, "733c4c04c2ace382abaaca7a6cc5e47e", "cc1548a684ad82cee3b5658e0ca1f0b1");
    final d1.c.b_2.a_2 builder = d1.c.b_2.a(config.a);
    builder.b = config.b;
    builder.c = openCallback;
    return config.c.a(builder.a());
  }

  @Override
  public final g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "IpnsEntity");
  }

  @Override
  public final void d() {
    super.a();
    final d1.b_2 _db = i().D();
    try {
      // super.g runs in finally, so the step opened by super.c is closed even when the DELETE
      // throws.
      super.c();
      _db.d("DELETE FROM `IpnsEntity`");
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
    _typeConvertersMap.put(IpnsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final IpnsDao ipnsDao() {
    // The volatile read skips the lock once set; the locked recheck ensures only one DAO is
    // created.
    if (pageStoreDao != null) {
      return pageStoreDao;
    } else {
      synchronized(this) {
        if(pageStoreDao == null) {
          pageStoreDao = new IpnsDao_Impl(this);
        }
        return pageStoreDao;
      }
    }
  }
}
