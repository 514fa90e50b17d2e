package threads.lite.peerstore;

import androidx.activity.o_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import peerdao.PeerDao;
import peerdao.PeerDao_Impl;

import app.database.g_2;
import app.database.q_2;

@SuppressWarnings({"unchecked","all"})
public final class PeerDatabase_Impl extends PeerDatabase {
  public volatile PeerDao_Impl peerStoreDao;

  @Override
  public final d1.c f(final z0.b_2 config) {
    final q_2 openCallback = new q_2(config, new q_2.a_2(1) {
      @Override
      public final void a(e1.c _db) {
        // Peer rows are keyed by the integer key column; multiaddr and id are required BLOBs.
        _db.d("CREATE TABLE IF NOT EXISTS `Peer` (`key` INTEGER NOT NULL, `multiaddr` BLOB NOT NULL, `id` BLOB NOT NULL, PRIMARY KEY(`key`))");
        _db.d("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash passed to the helper at the end of the
        // callback.
        _db.d("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23f5a7947fe5cc7f14555ab495a8ba18')");
      }

      @Override
      public final void b(e1.c _db) {
        _db.d("DROP TABLE IF EXISTS `Peer`");
        if (PeerDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PeerDatabase_Impl.this.g.size(); _i < _size; _i++) {
            PeerDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c(e1.c _db) {
        if (PeerDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PeerDatabase_Impl.this.g.size(); _i < _size; _i++) {
            PeerDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void d(e1.c _db) {
        // Stored before n and the callbacks run, so they see this handle.
        PeerDatabase_Impl.this.a = _db;
        PeerDatabase_Impl.this.n(_db);
        if (PeerDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PeerDatabase_Impl.this.g.size(); _i < _size; _i++) {
            PeerDatabase_Impl.this.g.get(_i).a(_db);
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
        // Expected columns must mirror the CREATE statement: all NOT NULL, with key alone marked 1
        // as the key column.
        final HashMap<String, b1.a_2.a_3> _columnsPeer = new HashMap<String, b1.a_2.a_3>(3);
        _columnsPeer.put("key", new b1.a_2.a_3("key", "INTEGER", true, 1, null, 1));
        _columnsPeer.put("multiaddr", new b1.a_2.a_3("multiaddr", "BLOB", true, 0, null, 1));
        _columnsPeer.put("id", new b1.a_2.a_3("id", "BLOB", true, 0, null, 1));
        final HashSet _foreignKeysPeer = new HashSet(0);
        final HashSet _indicesPeer = new HashSet(0);
        final b1.a_2 _infoPeer = new b1.a_2("Peer", _columnsPeer, _foreignKeysPeer, _indicesPeer);
        final b1.a_2 _existingPeer = b1.a_2.a(_db, "Peer");
        // A mismatch reports false with the expected and found layouts; a match passes with no
        // message.
        if (!_infoPeer.equals(_existingPeer)) {
          return new q_2.b_2("Peer(threads.lite.cid.Peer).\n"
                  + " Expected:\n" + _infoPeer + "\n"
                  + " Found:\n" + _existingPeer, false);
        }
        return new q_2.b_2(null, true);
      }
    }, "23f5a7947fe5cc7f14555ab495a8ba18", "6ede9a93979961290f70d704e8eb627c");
    final d1.c.b_2.a_2 builder = d1.c.b_2.a(config.a);
    builder.b = config.b;
    builder.c = openCallback;
    return config.c.a(builder.a());
  }

  @Override
  public final g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Peer is the only table listed; there are no shadow tables or views.
    return new g_2(this, _shadowTablesMap, _viewTables, "Peer");
  }

  @Override
  public final List h(
      LinkedHashMap autoMigrationSpecs) {
    // No automatic migrations are supplied.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends androidx.activity.p_2>> j() {
    return new HashSet<Class<? extends androidx.activity.p_2>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> k() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PeerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final PeerDao peerDao() {
    // The volatile read skips the lock once set; the locked recheck ensures only one DAO is
    // created.
    if (peerStoreDao != null) {
      return peerStoreDao;
    } else {
      synchronized(this) {
        if(peerStoreDao == null) {
          peerStoreDao = new PeerDao_Impl(this);
        }
        return peerStoreDao;
      }
    }
  }
}
