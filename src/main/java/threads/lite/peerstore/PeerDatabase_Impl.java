/*
 * Implements the peer database on Room and SQLite with one table, Peer, at schema version 1.
 * createOpenHelper builds a delegate that creates the table and the identity row, validates the
 * table's shape when the file is opened, and on open stores the handle and starts the invalidation
 * tracker before notifying callbacks. clearAllTables wipes the table and compacts the file, and
 * peerDao lazily creates one shared DAO. The identity hash written in createAllTables must equal
 * the one passed to RoomOpenHelper.
 */
package threads.lite.peerstore;

import androidx.room.util.DBUtil;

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

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked","all"})
public final class PeerDatabase_Impl extends PeerDatabase {
  // Holds the single DAO from peerDao. It is volatile so that readers outside the lock see a fully
  // initialised instance.
  public volatile PeerDao_Impl peerStoreDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate declares schema version 1. The identity hash passed after the delegate is
    // compared with the one stored in an existing file when it is opened.
    final RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // key is an INTEGER primary key, and multiaddr and id are required blobs. Changing any
        // column here also needs the matching entry in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Peer` (`key` INTEGER NOT NULL, `multiaddr` BLOB NOT NULL, `id` BLOB NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in row 42. OR REPLACE overwrites the row if it already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23f5a7947fe5cc7f14555ab495a8ba18')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Peer`");
        if (PeerDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PeerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PeerDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (PeerDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PeerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PeerDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the tracker must be ready before callbacks run, so that a callback's
        // onOpen can already use the database.
        PeerDatabase_Impl.this.mDatabase = _db;
        PeerDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PeerDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PeerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PeerDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers through Room's utility before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPeer = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, SQL type, not-null, primary key position (1 only for key),
        // default value (none) and a created-from marker.
        _columnsPeer.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
        _columnsPeer.put("multiaddr", new TableInfo.Column("multiaddr", "BLOB", true, 0, null, 1));
        _columnsPeer.put("id", new TableInfo.Column("id", "BLOB", true, 0, null, 1));
        final HashSet _foreignKeysPeer = new HashSet(0);
        final HashSet _indicesPeer = new HashSet(0);
        final TableInfo _infoPeer = new TableInfo("Peer", _columnsPeer, _foreignKeysPeer, _indicesPeer);
        // Reads the actual column, foreign key and index layout of Peer from the opened file.
        final TableInfo _existingPeer = TableInfo.read(_db, "Peer");
        // Any mismatch with the expected layout, including a missing table, fails validation and
        // reports both layouts.
        if (!_infoPeer.equals(_existingPeer)) {
          return new RoomOpenHelper.ValidationResult(false, "Peer(threads.lite.cid.Peer).\n"
                  + " Expected:\n" + _infoPeer + "\n"
                  + " Found:\n" + _existingPeer);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "23f5a7947fe5cc7f14555ab495a8ba18", "6ede9a93979961290f70d704e8eb627c");
    // The database file name comes from the caller's configuration, and openCallback delivers
    // create, migrate and open events to the delegate.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(openCallback);
    return config.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the Peer table is observed, and no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Peer");
  }

  @Override
  public final void clearAllTables() {
    // Rejects calls from the main thread unless the configuration allows main-thread queries,
    // because the delete and VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so it either removes every row or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Peer`");
      super.setTransactionSuccessful();
    } finally {
      // Always runs, even after a failed delete. It ends the transaction, then runs a full WAL
      // checkpoint that writes the log back into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM only runs outside any enclosing transaction, which SQLite requires. It then shrinks
      // the file after the delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, because no automatic migrations are declared.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // PeerDao maps to an empty list, so it needs no type converters.
    _typeConvertersMap.put(PeerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final PeerDao peerDao() {
    // Double-checked locking: a non-null field is returned without locking, and the recheck under
    // synchronized keeps concurrent first calls from creating two PeerDao_Impl objects.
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
