/*
 * Implements the block database on Room and SQLite. createOpenHelper builds an open helper whose
 * delegate creates, opens and validates the single Block table at schema version 2.
 * createInvalidationTracker watches that table, clearAllTables empties it, and blockDao hands out
 * one lazily built DAO. The delegate's onOpen must run before DAO queries, because it stores the
 * database handle and starts the tracker. The identity hash written in createAllTables and the one
 * passed to RoomOpenHelper are the same string and must stay equal.
 */
package threads.lite.blockstore;

import androidx.room.util.DBUtil;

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

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked","all"})
public final class BlocksStoreDatabase_Impl extends BlocksStoreDatabase {
  // Holds the one DAO built by blockDao. It is volatile so that a thread reading it as non-null on
  // the unlocked fast path also sees the fully constructed object.
  public volatile BlockDao_Impl blockStoreDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate declares schema version 2. RoomOpenHelper compares the identity hash given
    // after the delegate with the hash stored in an existing file when it opens that file.
    final RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // cid is the primary key, so each cid maps to exactly one data blob. Changing a column
        // here also needs the matching TableInfo.Column in onValidateSchema, or validation fails
        // on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Block` (`cid` BLOB NOT NULL, `data` BLOB NOT NULL, PRIMARY KEY(`cid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table keeps the identity hash. OR REPLACE lets a rerun overwrite
        // that row instead of failing on the existing key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7af23ec9ac37c26aebf39a802abe833')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Block`");
        if (BlocksStoreDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BlocksStoreDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BlocksStoreDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (BlocksStoreDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BlocksStoreDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BlocksStoreDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set up before the registered callbacks run,
        // so an onOpen callback can already use the database.
        BlocksStoreDatabase_Impl.this.mDatabase = _db;
        BlocksStoreDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BlocksStoreDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BlocksStoreDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BlocksStoreDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration and removes full-text-search sync triggers through Room's
        // utility.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBlock = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, SQL type, not-null, primary key position (1 for cid, 0 for data
        // because it is not in the key), default value (none) and a created-from marker.
        _columnsBlock.put("cid", new TableInfo.Column("cid", "BLOB", true, 1, null, 1));
        _columnsBlock.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, 1));
        final HashSet _foreignKeysBlock = new HashSet(0);
        final HashSet _indicesBlock = new HashSet(0);
        final TableInfo _infoBlock = new TableInfo("Block", _columnsBlock, _foreignKeysBlock, _indicesBlock);
        // Reads the live table's columns, foreign keys and indices from the opened file, so they
        // can be compared with the expected description.
        final TableInfo _existingBlock = TableInfo.read(_db, "Block");
        // Any difference fails validation, for example data becoming nullable or the table being
        // absent, and the message carries both descriptions.
        if (!_infoBlock.equals(_existingBlock)) {
          return new RoomOpenHelper.ValidationResult(false, "Block(threads.lite.cid.Block).\n"
                  + " Expected:\n" + _infoBlock + "\n"
                  + " Found:\n" + _existingBlock);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7af23ec9ac37c26aebf39a802abe833", "8f06442c42ed8dbb4d0ee234d01b4f67");
    // The file name comes from the caller's configuration, and openCallback routes create, migrate
    // and open events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(openCallback);
    return config.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for changes to Block, because no shadow tables or views are
    // mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Block");
  }

  @Override
  public final void clearAllTables() {
    // Rejects calls from the main thread unless the configuration allows main-thread queries,
    // because the delete, checkpoint and VACUUM below do blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so a failing delete leaves the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Block`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even if the delete throws. The transaction is ended first, then a full
      // WAL checkpoint writes logged pages back into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while the caller still holds an outer transaction, because SQLite does
      // not allow VACUUM inside one. Otherwise it compacts the file after the delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, because no automatic migrations are declared for this schema.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // BlockDao is registered with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(BlockDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final BlockDao blockDao() {
    // Double-checked locking: the unlocked read serves later calls, and the second null check
    // under the lock stops two racing threads from each building a BlockDao_Impl.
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
