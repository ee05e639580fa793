/*
 * Room's implementation of PackageDatabase. createOpenHelper connects a RoomOpenHelper delegate to
 * the SQLite open helper. When the file is opened, Room compares the identity hash stored in it
 * with the one given here, then creates the table, migrates, or validates the existing schema.
 * onOpen then keeps the connection and starts invalidation tracking, and packageDao lazily creates
 * one shared PackageDaoImpl.
 */
package com.raltalor.purple.android.content.manager.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.content.packages.PackageDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link PackageDatabase}: the {@code packages} table, read and written by
 * {@link PackageDaoImpl}.
 */
public final class PackageDatabase_Impl extends PackageDatabase {
    /**
     * Volatile so the unlocked read in packageDao() sees a DAO that another thread has fully
     * constructed.
     */
    private volatile PackageDao _packageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1, matching PackageDatabase's @Database version. The
        // two strings after the delegate are the identity hash and the legacy hash Room accepts
        // for this schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // id alone is the primary key; only displayName and failureCause may be NULL, and
                // state and failureCause are stored as TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `packages` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `displayName` TEXT, `storageId` TEXT NOT NULL, `state` TEXT NOT NULL, `failureCause` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds this schema's identity hash, which Room reads back on later opens
                // to tell whether the schema has changed.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f2b8c1d6e4a4f0b9c7d5e2a1b8f6c04')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Used when Room falls back to a destructive migration; the table is dropped
                // first, then each registered callback is told.
                db.execSQL("DROP TABLE IF EXISTS `packages`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // Stored before the tracker and the callbacks run, since both use the open
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Clears FTS sync triggers ahead of a migration; this schema declares no FTS
                // table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsPackages = new HashMap<String, TableInfo.Column>(6);
                // The fourth argument is the primary key position: 1 for id, the only key column,
                // and 0 for every other column.
                _columnsPackages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPackages.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPackages.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPackages.put("storageId", new TableInfo.Column("storageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPackages.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPackages.put("failureCause", new TableInfo.Column("failureCause", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoPackages = new TableInfo("packages", _columnsPackages,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // A difference in any column's type, nullability or key position returns an
                // invalid result, and Room then refuses to open the database, putting the expected
                // and found tables in the message.
                final TableInfo _existingPackages = TableInfo.read(db, "packages");
                if (!_infoPackages.equals(_existingPackages)) {
                    return new RoomOpenHelper.ValidationResult(false, "packages(com.raltalor.purple.android.content.manager.database.ContentPackage).\n"
                            + " Expected:\n" + _infoPackages + "\n"
                            + " Found:\n" + _existingPackages);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3f2b8c1d6e4a4f0b9c7d5e2a1b8f6c04", "8e1a5d7c2b9f4e3a6c0d1b7e5f2a9c48");
        // The open helper comes from the configured factory, with the file name from config and
        // the RoomOpenHelper above as its callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so change notifications cover only packages.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "packages");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed, since
        // the delete and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `packages`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even when the delete throws; the checkpoint writes the log's pages
            // into the database file before VACUUM rebuilds it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Room uses this map to check that every converter PackageDaoImpl needs was supplied when
        // the database was built.
        _typeConvertersMap.put(PackageDao.class, PackageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public PackageDao packageDao() {
        // Double-checked locking: the unlocked read returns the cached DAO, and the check under
        // the lock stops two threads from each creating one.
        if (_packageDao != null) {
            return _packageDao;
        }
        synchronized (this) {
            if (_packageDao == null) {
                _packageDao = new PackageDaoImpl(this);
            }
            return _packageDao;
        }
    }
}
