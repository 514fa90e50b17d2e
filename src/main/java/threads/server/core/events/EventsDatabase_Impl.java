/*
 * Implements the events database on the Room runtime. Its open helper creates, checks and opens
 * one `Event` table keyed by `identifier`, and a change tracker watches that table. One
 * EventDao_Impl is built lazily and kept for reuse. Opening runs from createOpenHelper into the
 * delegate callbacks, which store the connection in mDatabase and start the tracker before any
 * registered callback's onOpen runs. clearAllTables and the DAO both work through that same
 * helper.
 */
package threads.server.core.events;

import androidx.room.util.DBUtil;

import eventdata.EventDao;
import eventdata.EventDao_Impl;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 *
 * @noinspection ALL
 */
public final class EventsDatabase_Impl extends EventsDatabase {
    /**
     * Cached DAO, kept volatile so that the unlocked read at the top of eventDao sees either null
     * or a fully built instance.
     */
    public volatile EventDao_Impl eventDao;

    @Override // persistence.BaseDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views to map, so both maps stay empty and only the
        // `Event` table name is watched for changes.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "Event");
    }

    @Override
    public final void clearAllTables() {
        // The delete does blocking disk work, so a call from the main thread fails at once instead
        // of stalling it.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // The DELETE either commits as a whole or, if execSQL throws before
            // setTransactionSuccessful is reached, is rolled back by endTransaction in the finally
            // block.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `Event`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Once the transaction has ended, a full WAL checkpoint moves logged pages into the
            // main file; the cursor is closed at once because only its side effect is wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open, for example when clearAllTables was called from within
            // one.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // persistence.BaseDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 250 is the schema version given to the delegate. The first of the two strings after the
        // delegate is the same identity hash that createAllTables writes into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(250) {
            @Override // persistence.OpenHelper.Callback
            public void createAllTables(SupportSQLiteDatabase db) {
                // Both columns are NOT NULL and `identifier` is the primary key, and
                // onValidateSchema below has to describe exactly this layout.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`identifier` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single fixed row holds the identity hash; INSERT OR REPLACE overwrites that
                // row rather than adding a second one if creation runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0842703f37272d3e2fc3853ebb603881')");
            }

            @Override // persistence.OpenHelper.Callback
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Event`");
                List<? extends RoomDatabase.Callback> list = EventsDatabase_Impl.this.mCallbacks;
                if (list != null) {

                    for (RoomDatabase.Callback callback : list) {
                        // registered callbacks take no action here
                    }
                }
            }

            @Override // persistence.OpenHelper.Callback
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = EventsDatabase_Impl.this.mCallbacks;
                if (list != null) {

                    for (RoomDatabase.Callback callback : list) {
                        // registered callbacks take no action here
                    }
                }
            }

            @Override // persistence.OpenHelper.Callback
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored first and the change tracker is set up on it next, so
                // registered callbacks only get onOpen once the tracker is ready.
                EventsDatabase_Impl.this.mDatabase = db;
                EventsDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = EventsDatabase_Impl.this.mCallbacks;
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
                // Before any migration runs, FTS content-sync triggers are dropped through DBUtil.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // persistence.OpenHelper.Callback
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(2);
                // Each column entry gives its name, declared type, NOT NULL flag and primary-key
                // position; `identifier` sits at key position 1, while `content` has 0, so it is
                // not part of the key.
                hashMap.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                TableInfo expected = new TableInfo("Event", hashMap, new HashSet(0), new HashSet(0));
                // This reads the live layout of the opened file, and any difference from the
                // expected description fails validation, such as a missing `content` column or a
                // changed type.
                TableInfo read = TableInfo.read(db, "Event");
                if (expected.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch the message prints both the expected and the found layout, so the
                // difference can be read directly.
                return new RoomOpenHelper.ValidationResult(false, "Event(threads.server.events.Event).\n"
                        + " Expected:\n" + expected + "\n"
                        + " Found:\n" + read);
            }
        }, "0842703f37272d3e2fc3853ebb603881", "f17686ea36b383e8a8ace4ed33cbcec8");
        // The Room helper becomes the callback of a plain SQLite helper configuration with the
        // configured context and name, and the configured factory builds the real helper.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // persistence.BaseDatabase

    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so the list is empty whatever specs are passed in.
        return Arrays.asList(new Migration[0]);
    }

    @Override // persistence.BaseDatabase

    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // With no auto-migrations there are no spec classes to require.
        return new HashSet();
    }

    @Override // persistence.BaseDatabase

    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // EventDao maps to an empty list, meaning it needs no type converters.
        hashMap.put(EventDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final EventDao eventDao() {
        // Double-checked locking: the fast path returns the cached DAO without taking the lock,
        // and the second check under the lock makes sure concurrent first calls build only one
        // EventDao_Impl.
        if (this.eventDao != null) {
            return this.eventDao;
        }
        synchronized (this) {
            if (this.eventDao == null) {
                this.eventDao = new EventDao_Impl(this);
            }
            return this.eventDao;
        }
    }
}
