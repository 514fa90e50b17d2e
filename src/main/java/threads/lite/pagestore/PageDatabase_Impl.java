/*
 * Implements the page database on Room and SQLite around the single IpnsEntity table at schema
 * version 3. createOpenHelper wires a delegate that creates the table and room_master_table on
 * first use. On every open it stores the handle, starts the invalidation tracker and notifies
 * callbacks, and it checks the live table against the expected columns. clearAllTables deletes all
 * rows and compacts the file, and ipnsDao lazily builds one shared DAO. The identity hash written
 * in createAllTables must match the hash passed to RoomOpenHelper.
 */
package threads.lite.pagestore;

import androidx.room.util.DBUtil;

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

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked","all"})
public final class PageDatabase_Impl extends PageDatabase {
  // Caches the single DAO returned by ipnsDao. It is volatile so that the lock-free read in
  // ipnsDao never sees a partly built object.
  public volatile IpnsDao_Impl pageStoreDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate declares schema version 3. RoomOpenHelper checks the identity hash passed after
    // the delegate against the value stored in an existing file.
    final RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // peerId is the primary key, so each peer has at most one row. value and name are the only
        // nullable columns, and every other column must be supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IpnsEntity` (`peerId` BLOB NOT NULL, `protocol` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `value` BLOB, `eol` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`peerId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table holds the identity hash. INSERT OR REPLACE overwrites the
        // row if it already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '733c4c04c2ace382abaaca7a6cc5e47e')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `IpnsEntity`");
        if (PageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PageDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (PageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PageDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are initialised before the registered callbacks
        // see onOpen, so those callbacks can already use the database.
        PageDatabase_Impl.this.mDatabase = _db;
        PageDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PageDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrating, drops the full-text-search sync triggers through Room's utility.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsIpnsEntity = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, SQL type, not-null, primary key position, default value
        // (none) and a created-from marker. Only peerId has position 1, and every other column has
        // 0.
        _columnsIpnsEntity.put("peerId", new TableInfo.Column("peerId", "BLOB", true, 1, null, 1));
        _columnsIpnsEntity.put("protocol", new TableInfo.Column("protocol", "TEXT", true, 0, null, 1));
        _columnsIpnsEntity.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        // false here and for name matches the nullable value and name columns in createAllTables.
        // Changing either place alone makes validation fail.
        _columnsIpnsEntity.put("value", new TableInfo.Column("value", "BLOB", false, 0, null, 1));
        _columnsIpnsEntity.put("eol", new TableInfo.Column("eol", "INTEGER", true, 0, null, 1));
        _columnsIpnsEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysIpnsEntity = new HashSet(0);
        final HashSet _indicesIpnsEntity = new HashSet(0);
        final TableInfo _infoIpnsEntity = new TableInfo("IpnsEntity", _columnsIpnsEntity, _foreignKeysIpnsEntity, _indicesIpnsEntity);
        // Loads the current column, foreign key and index description of IpnsEntity from the open
        // file.
        final TableInfo _existingIpnsEntity = TableInfo.read(_db, "IpnsEntity");
        // Equality covers every column's type, nullability and key position. A missing table or
        // one extra column fails, and the message lists the expected and found descriptions.
        if (!_infoIpnsEntity.equals(_existingIpnsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IpnsEntity(threads.lite.core.IpnsEntity).\n"
                  + " Expected:\n" + _infoIpnsEntity + "\n"
                  + " Found:\n" + _existingIpnsEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "733c4c04c2ace382abaaca7a6cc5e47e", "cc1548a684ad82cee3b5658e0ca1f0b1");
    // The file name comes from the given configuration, and openCallback forwards create, migrate
    // and open events to the delegate.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(openCallback);
    return config.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches only IpnsEntity, with empty shadow-table and view maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "IpnsEntity");
  }

  @Override
  public final void clearAllTables() {
    // Rejects calls from the main thread unless the configuration allows main-thread queries,
    // because the work below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction, so on failure no rows are removed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `IpnsEntity`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always runs. It ends the transaction, then forces a full WAL checkpoint
      // so the log is written back into the database file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so the file is compacted only when no
      // outer transaction is still open.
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
    // IpnsDao maps to an empty list, so it needs no type converters.
    _typeConvertersMap.put(IpnsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final IpnsDao ipnsDao() {
    // Double-checked locking: the unlocked read serves the common case, and the recheck inside
    // synchronized ensures only one IpnsDao_Impl is created per database.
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
