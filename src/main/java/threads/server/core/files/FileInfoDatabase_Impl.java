/*
 * Implements the file-record database on the Room runtime. Its open helper creates, checks and
 * opens one `FileInfo` table; each row holds a parent, a name, an auto-incremented `idx` key, a
 * last-modified value, a size, a MIME type, three integer flags, and optional `cid`, `uri` and
 * `work` values. Opening goes from createOpenHelper into the delegate, which saves the connection
 * in mDatabase and starts the change tracker before registered callbacks get onOpen. A single
 * FileInfoDao_Impl is built lazily and shares this database with clearAllTables.
 */
package threads.server.core.files;

import androidx.room.util.DBUtil;

import filedata.FileInfoDao;
import filedata.FileInfoDao_Impl;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.Migration;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;

/**
 *
 * @noinspection ALL
 */
public final class FileInfoDatabase_Impl extends FileInfoDatabase {
    /**
     * Cached DAO, kept volatile so that the unlocked first read in fileInfoDao never sees a partly
     * constructed instance.
     */
    public volatile FileInfoDao_Impl fileInfoDao;

    @Override // persistence.BaseDatabase
    public final void clearAllTables() {
        // Clearing the table blocks on disk work, so a call from the main thread fails at once.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so the table is either fully emptied or left as it was.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `FileInfo`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The full WAL checkpoint runs only after the transaction has ended, and its cursor is
            // closed right away because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call happened
            // within an outer transaction that is still open on the connection.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // persistence.BaseDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and change tracking covers
        // only the `FileInfo` table.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "FileInfo");
    }

    @Override // persistence.BaseDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate gets schema version 1. The first string after the delegate is the identity
        // hash that createAllTables stores in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // persistence.OpenHelper.Callback
            public void createAllTables(SupportSQLiteDatabase db) {
                // `idx` is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands out rising ids and
                // does not reuse those of deleted rows. `cid`, `uri` and `work` are the only
                // nullable columns; every other column is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FileInfo` (`parent` INTEGER NOT NULL, `name` TEXT NOT NULL, `idx` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastModified` INTEGER NOT NULL, `cid` BLOB, `size` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `uri` TEXT, `work` TEXT, `leaching` INTEGER NOT NULL, `seeding` INTEGER NOT NULL, `deleting` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // One fixed row stores the identity hash; INSERT OR REPLACE overwrites it instead
                // of adding a duplicate when creation runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f03d7d31d20b59fe9223902d56c3ee72')");
            }

            @Override // persistence.OpenHelper.Callback
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the `FileInfo` table is dropped; room_master_table stays in place.
                db.execSQL("DROP TABLE IF EXISTS `FileInfo`");
                List<? extends RoomDatabase.Callback> list = FileInfoDatabase_Impl.this.mCallbacks;
                if (list != null) {

                    for (RoomDatabase.Callback callback : list) {
                        // registered callbacks take no action here
                    }
                }
            }

            @Override // persistence.OpenHelper.Callback
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = FileInfoDatabase_Impl.this.mCallbacks;
                if (list != null) {

                    for (RoomDatabase.Callback callback : list) {
                        // registered callbacks take no action here
                    }
                }
            }

            @Override // persistence.OpenHelper.Callback
            public void onOpen(SupportSQLiteDatabase db) {
                // The order here matters: the connection is saved first, then the change tracker
                // is set up on it, and only after that are callbacks notified, so their onOpen
                // sees a ready tracker.
                FileInfoDatabase_Impl.this.mDatabase = db;
                FileInfoDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = FileInfoDatabase_Impl.this.mCallbacks;
                if (list != null) {

                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override // persistence.OpenHelper.Callback
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // persistence.OpenHelper.Callback
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // FTS content-sync triggers are removed through DBUtil before a migration starts.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // persistence.OpenHelper.Callback
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The map holds twelve entries, one for each column in the CREATE statement above,
                // and its initial capacity matches.
                HashMap hashMap = new HashMap(12);
                hashMap.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // `idx` is the only column at primary-key position 1; every other entry uses 0,
                // meaning it is not part of the key.
                hashMap.put("idx", new TableInfo.Column("idx", "INTEGER", true, 1, null, 1));
                hashMap.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
                // `cid`, `uri` and `work` carry a false NOT NULL flag to match their nullable
                // declarations; if either side changes alone, validation fails.
                hashMap.put("cid", new TableInfo.Column("cid", "BLOB", false, 0, null, 1));
                hashMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                hashMap.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, 1));
                hashMap.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
                hashMap.put("work", new TableInfo.Column("work", "TEXT", false, 0, null, 1));
                hashMap.put("leaching", new TableInfo.Column("leaching", "INTEGER", true, 0, null, 1));
                hashMap.put("seeding", new TableInfo.Column("seeding", "INTEGER", true, 0, null, 1));
                hashMap.put("deleting", new TableInfo.Column("deleting", "INTEGER", true, 0, null, 1));
                TableInfo expected = new TableInfo("FileInfo", hashMap, new HashSet(0), new HashSet(0));
                // This reads the actual layout of the opened file; any column whose name, type,
                // nullability or key position differs from the expected map makes the comparison
                // fail.
                TableInfo read = TableInfo.read(db, "FileInfo");
                if (expected.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch the message lists the expected and the found layouts one after the
                // other, so the differing column can be spotted.
                return new RoomOpenHelper.ValidationResult(false, "FileInfo(entities.FileInfo).\n"
                        + " Expected:\n" + expected + "\n"
                        + " Found:\n" + read);
            }
        }, "f03d7d31d20b59fe9223902d56c3ee72", "4592877b3f1a891a835b7dacdcb7559e");
        // The Room helper is set as the callback of a plain SQLite helper built with the
        // configured context and database name, and the configured factory creates the final
        // helper.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // persistence.BaseDatabase

    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so the result is empty whatever specs are supplied.
        return Arrays.asList(new Migration[0]);
    }

    @Override // persistence.BaseDatabase

    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // With no auto-migrations, no spec classes are required.
        return new HashSet();
    }

    @Override // persistence.BaseDatabase

    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // FileInfoDao maps to an empty list, so it needs no type converters.
        hashMap.put(FileInfoDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final FileInfoDao fileInfoDao() {
        // Double-checked locking: the fast path returns the cached DAO without locking, and the
        // repeated null check inside the lock makes sure that racing first callers create just one
        // FileInfoDao_Impl.
        if (this.fileInfoDao != null) {
            return this.fileInfoDao;
        }
        synchronized (this) {
            if (this.fileInfoDao == null) {
                this.fileInfoDao = new FileInfoDao_Impl(this);
            }
            return this.fileInfoDao;
        }
    }
}
