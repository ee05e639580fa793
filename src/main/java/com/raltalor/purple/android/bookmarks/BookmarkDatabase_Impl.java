/*
 * Opens, creates, validates and clears the SQLite file behind BookmarkDatabase. createOpenHelper
 * wraps a RoomOpenHelper whose delegate creates the bookmarks table on a fresh file and drops it
 * on a destructive migration. After migrations, the delegate compares the table with the expected
 * column set. onOpen must store the opened database and start the invalidation tracker before user
 * callbacks run. The DAO is built on first use and then shared.
 */
package com.raltalor.purple.android.bookmarks;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link BookmarkDatabase}, found by {@code Room.databaseBuilder} by its
 * name. Schema 31: the {@code bookmarks} table as {@code RebuildBookmarksWithIssueMigration}
 * leaves it.
 */
public final class BookmarkDatabase_Impl extends BookmarkDatabase {
    /**
     * Volatile, so the unlocked first check in bookmarkDao sees a fully built DAO that another
     * thread published.
     */
    private volatile BookmarkDao _bookmarkDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // 31 must equal the version declared on BookmarkDatabase, and a lower stored version
        // triggers migrations. When an existing file is opened, the two hashes at the end are
        // compared with room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(31) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Column types and NOT NULL flags must match onValidateSchema below and the DAO's
                // insert column list. id is the only key, and there are no indices.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `issue_id` TEXT, `content_name` TEXT, `issue_type` TEXT NOT NULL, `section` TEXT, `title` TEXT, `page` INTEGER, `page_label` TEXT, `note` TEXT, `thumbnail_path` TEXT, `presenter` TEXT, `state` BLOB, `created` INTEGER, `legacy` INTEGER NOT NULL, `pageId` TEXT, `pageAlias` TEXT, `sharingEnabled` INTEGER NOT NULL, `sharingText` TEXT, `sharingUrl` TEXT, `customData` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash for a fresh file. It must stay the same string as the
                // first hash passed to RoomOpenHelper below, or the next open reports a schema
                // mismatch.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6d1c5f0b1e24e8f9a4f3c8e2d7b6a31')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Runs when a missing migration is handled destructively: the table is dropped,
                // callbacks are told, and createAllTables then builds the table again, empty.
                db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
                // mCallbacks is read once into a local; null means no callbacks were registered.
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
                // The database is stored and the invalidation tracker started before the callbacks
                // run, so a callback that queries already has change tracking in place.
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
                // Removes Room's FTS sync triggers before migration steps alter tables; the
                // bookmarks table has no FTS side table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // A migrated database must end with exactly these columns; types are compared by
                // affinity, so the VARCHAR of old steps equals TEXT.
                final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(20);
                _columnsBookmarks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("issue_id", new TableInfo.Column("issue_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("content_name", new TableInfo.Column("content_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("issue_type", new TableInfo.Column("issue_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("page_label", new TableInfo.Column("page_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("presenter", new TableInfo.Column("presenter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("state", new TableInfo.Column("state", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("legacy", new TableInfo.Column("legacy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("pageAlias", new TableInfo.Column("pageAlias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("sharingEnabled", new TableInfo.Column("sharingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("sharingText", new TableInfo.Column("sharingText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("sharingUrl", new TableInfo.Column("sharingUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBookmarks.put("customData", new TableInfo.Column("customData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
                final TableInfo _existingBookmarks = TableInfo.read(db, "bookmarks");
                // TableInfo equality compares columns, primary key position, foreign keys and
                // indices. A mismatch, such as a migration that leaves customData nullable, makes
                // the open fail with both descriptions in the message.
                if (!_infoBookmarks.equals(_existingBookmarks)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.raltalor.purple.android.bookmarks.Bookmark).\n"
                            + " Expected:\n" + _infoBookmarks + "\n"
                            + " Found:\n" + _existingBookmarks);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a6d1c5f0b1e24e8f9a4f3c8e2d7b6a31", "5b0f2c6e9d8a47c1b3e4f5a6d7c8b9e0");
        // config.name is the file name; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so only the bookmarks table itself is watched
        // for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarks");
    }

    @Override
    public void clearAllTables() {
        // Calling this on the main thread throws. The delete runs in a transaction, and the
        // cleanup after it runs even if the delete fails.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `bookmarks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves the delete into the main file, and VACUUM then shrinks
            // the file. VACUUM cannot run inside a transaction, so it is skipped while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no converter from the builder, so its list is empty.
        _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no automatic migrations, so every version step up to 31 must come from
        // Migration objects given to the builder.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public BookmarkDao bookmarkDao() {
        // Double-checked creation: the fast path skips locking once the DAO exists, and the second
        // check under the lock stops two threads from each building one.
        if (_bookmarkDao != null) {
            return _bookmarkDao;
        }
        synchronized (this) {
            if (_bookmarkDao == null) {
                _bookmarkDao = new BookmarkDao_Impl(this);
            }
            return _bookmarkDao;
        }
    }
}
