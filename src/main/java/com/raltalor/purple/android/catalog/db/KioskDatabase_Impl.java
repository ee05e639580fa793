/*
 * Opens kiosk.db through RoomOpenHelper. It creates the seven tables in a fresh file, and on open
 * it checks that their shape matches what the entities declare. Room calls createAllTables and
 * onCreate for a new file, onPreMigrate and onPostMigrate around an upgrade, onValidateSchema
 * after either, and onOpen on every open. The TABLES array is shared by table dropping, clearing
 * and invalidation tracking, and each DAO accessor hands out one instance, built on first use.
 */
package com.raltalor.purple.android.catalog.db;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link KioskDatabase}, schema 17. The toc_settings table is the one
 * CreateTocSettingsMigration creates.
 */
public final class KioskDatabase_Impl extends KioskDatabase {
    /**
     * createAllTables writes this value into room_master_table, and RoomOpenHelper also receives
     * it. On open, RoomOpenHelper compares it with the stored value to detect a file whose schema
     * differs from this code.
     */
    private static final String IDENTITY_HASH = "7d3a9c51e8b24f60a1c2d3e4f5a6b7c8";

    /**
     * Every table this database owns. dropAllTables and clearAllTables visit them in this order,
     * and the InvalidationTracker observes this list. room_master_table is not listed, so drops
     * and clears leave the identity row alone.
     */
    private static final String[] TABLES = {
            "publications", "issues", "sections", "content_bundles", "assets", "metadata", "toc_settings"
    };

    /**
     * Cached DAO instances. Each is built on the first call to its accessor and reused after that.
     */
    private volatile IssueQueryDao _issueQueryDao;

    private volatile IssueContentQueryDao _issueContentQueryDao;

    private volatile IssueContentBundleQueryDao _issueContentBundleQueryDao;

    private volatile PublicationQueryDao _publicationQueryDao;

    private volatile SectionQueryDao _sectionQueryDao;

    private volatile PublicationSettingsQueryDao _publicationSettingsQueryDao;

    private volatile PublicationSettingsStore _publicationSettingsStore;

    /**
     * Builds the SQLite open helper for config.name, with RoomOpenHelper as its callback.
     * config.sqliteOpenHelperFactory picks the helper implementation.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // RoomOpenHelper checks the stored identity against IDENTITY_HASH and also accepts the
        // second hash given after it.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Runs only for a brand-new file. The column definitions must stay identical to
                // the expectations in onValidateSchema, because RoomOpenHelper validates right
                // after creation and a mismatch fails the first open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `title` TEXT, `cover_url` TEXT, `directory` TEXT, `size` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `checksum` TEXT, `is_free` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, `is_locked` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `is_preview` INTEGER NOT NULL, `publication_id` TEXT NOT NULL, `alias` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `title` TEXT, `issue_id` TEXT, `publication_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `content_bundles` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `size` INTEGER NOT NULL, `issue_id` TEXT, `section_id` TEXT, `number_of_pages` INTEGER DEFAULT 0, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `assets` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `size` INTEGER NOT NULL, `issue_id` TEXT, `section_id` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `metadata` (`owner_id` TEXT NOT NULL, `name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`owner_id`, `name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS toc_settings\n(\n    publication_id TEXT PRIMARY KEY,\n    page_labels_enabled INTEGER,\n    style TEXT,\n    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n);");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites any identity row already stored under this id
                // instead of failing on the primary key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            // Drops each table in TABLES, then tells every registered callback that a destructive
            // migration happened so it can react to the lost data.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                for (String _table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
                }
                // The null check covers a database built without any callbacks. The same guard
                // appears in onCreate and onOpen.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Called after createAllTables on a new file. It only forwards the event to the
            // builder's callbacks.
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
                // Stores the handle in RoomDatabase first, so the invalidation tracker and the
                // callbacks below see an open database.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the InvalidationTracker's bookkeeping on this connection, so later
                // writes to the tables in TABLES can be reported to observers.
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
                // Removes Room's FTS content-sync triggers before any migration runs. No table
                // here is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Expected shape of each table: every column with its type, NOT NULL flag and
                // primary-key position, plus foreign keys and indices. Only toc_settings expects a
                // foreign key, and no table expects an index.
                final List<TableInfo> _expectedTables = Arrays.asList(
                        table("publications", columns(
                                "id", "TEXT", true, 1,
                                "name", "TEXT", true, 0)),
                        table("issues", columns(
                                "id", "TEXT", true, 1,
                                "version", "INTEGER", true, 0,
                                "title", "TEXT", false, 0,
                                "cover_url", "TEXT", false, 0,
                                "directory", "TEXT", false, 0,
                                "size", "INTEGER", true, 0,
                                "timestamp", "INTEGER", true, 0,
                                "checksum", "TEXT", false, 0,
                                "is_free", "INTEGER", true, 0,
                                "is_archived", "INTEGER", true, 0,
                                "is_locked", "INTEGER", true, 0,
                                "is_hidden", "INTEGER", true, 0,
                                "is_preview", "INTEGER", true, 0,
                                "publication_id", "TEXT", true, 0,
                                "alias", "TEXT", false, 0)),
                        table("sections", columns(
                                "id", "TEXT", true, 1,
                                "version", "INTEGER", true, 0,
                                "title", "TEXT", false, 0,
                                "issue_id", "TEXT", false, 0,
                                "publication_id", "TEXT", true, 0)),
                        table("content_bundles", columns(
                                "id", "TEXT", true, 1,
                                "url", "TEXT", true, 0,
                                "size", "INTEGER", true, 0,
                                "issue_id", "TEXT", false, 0,
                                "section_id", "TEXT", false, 0,
                                "number_of_pages", "INTEGER", false, 0)),
                        table("assets", columns(
                                "id", "TEXT", true, 1,
                                "url", "TEXT", true, 0,
                                "size", "INTEGER", true, 0,
                                "issue_id", "TEXT", false, 0,
                                "section_id", "TEXT", false, 0)),
                        table("metadata", columns(
                                "owner_id", "TEXT", true, 1,
                                "name", "TEXT", true, 2,
                                "value", "TEXT", false, 0)),
                        // publication_id is declared without NOT NULL by CreateTocSettingsMigration
                        new TableInfo("toc_settings", columns(
                                "publication_id", "TEXT", false, 1,
                                "page_labels_enabled", "INTEGER", false, 0,
                                "style", "TEXT", false, 0),
                                new HashSet<TableInfo.ForeignKey>(Collections.singletonList(new TableInfo.ForeignKey(
                                        "publications", "CASCADE", "NO ACTION",
                                        Collections.singletonList("publication_id"), Collections.singletonList("id")))),
                                new HashSet<TableInfo.Index>()));
                for (TableInfo _expected : _expectedTables) {
                    final TableInfo _existing = TableInfo.read(db, _expected.name);
                    if (!_expected.equals(_existing)) {
                        return new RoomOpenHelper.ValidationResult(false, _expected.name + "\n"
                                + " Expected:\n" + _expected + "\n"
                                + " Found:\n" + _existing);
                    }
                }
                // All seven tables matched. A null message signals success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, "e2c4a6b8d0f1437597a9b1c3d5e7f902");
        // The configuration joins the app context, the database file name and the RoomOpenHelper
        // callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Shape for a table with no foreign keys and no indices. This fits every table except
     * toc_settings.
     */
    private static TableInfo table(final String name, final Map<String, TableInfo.Column> columns) {
        return new TableInfo(name, columns, new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());
    }

    /**
     * Columns as the entities declare them: groups of name, type, NOT NULL and place in the
     * primary key.
     */
    private static Map<String, TableInfo.Column> columns(final Object... definitions) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
        // Reads the arguments four at a time. For example, "owner_id", "TEXT", true, 1 becomes a
        // NOT NULL TEXT column in key position 1, and 0 means the column is outside the key. A
        // count not divisible by four, or a value of the wrong type, throws at runtime. The
        // default value is always null here.
        for (int i = 0; i < definitions.length; i += 4) {
            final String _name = (String) definitions[i];
            _columns.put(_name, new TableInfo.Column(_name, (String) definitions[i + 1], (Boolean) definitions[i + 2],
                    (Integer) definitions[i + 3], null, TableInfo.CREATED_FROM_ENTITY));
        }
        return _columns;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so the tracker watches exactly the tables
        // in TABLES.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since deleting every row and vacuuming block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks to commit, so the delete order of TABLES cannot fail on a
            // constraint partway through.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String _table : TABLES) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits or rolls back. A full WAL checkpoint then copies committed
            // pages into the main file. VACUUM, which SQLite rejects inside a transaction, runs
            // only when no outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO maps to an empty list because none uses a Room type converter. TocStyle is
        // converted by hand in PublicationSettingsStore_Impl.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        for (Class<?> _dao : Arrays.<Class<?>>asList(IssueQueryDao.class, IssueContentQueryDao.class,
                IssueContentBundleQueryDao.class, PublicationQueryDao.class, SectionQueryDao.class,
                PublicationSettingsQueryDao.class, PublicationSettingsStore.class)) {
            _typeConvertersMap.put(_dao, Collections.<Class<?>>emptyList());
        }
        return _typeConvertersMap;
    }

    /**
     * No automatic migrations and no specs for them are declared for this database.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    /**
     * Because the method is synchronized, the null check and the creation happen as one step, so
     * concurrent callers share one IssueQueryDao_Impl. Every accessor below follows the same
     * pattern.
     */
    @Override
    public synchronized IssueQueryDao issueQueryDao() {
        if (_issueQueryDao == null) {
            _issueQueryDao = new IssueQueryDao_Impl(this);
        }
        return _issueQueryDao;
    }

    @Override
    public synchronized IssueContentQueryDao issueContentQueryDao() {
        if (_issueContentQueryDao == null) {
            _issueContentQueryDao = new IssueContentQueryDao_Impl(this);
        }
        return _issueContentQueryDao;
    }

    @Override
    public synchronized IssueContentBundleQueryDao issueContentBundleQueryDao() {
        if (_issueContentBundleQueryDao == null) {
            _issueContentBundleQueryDao = new IssueContentBundleQueryDao_Impl(this);
        }
        return _issueContentBundleQueryDao;
    }

    @Override
    public synchronized PublicationQueryDao publicationQueryDao() {
        if (_publicationQueryDao == null) {
            _publicationQueryDao = new PublicationQueryDao_Impl(this);
        }
        return _publicationQueryDao;
    }

    @Override
    public synchronized SectionQueryDao sectionQueryDao() {
        if (_sectionQueryDao == null) {
            _sectionQueryDao = new SectionQueryDao_Impl(this);
        }
        return _sectionQueryDao;
    }

    @Override
    public synchronized PublicationSettingsQueryDao publicationSettingsQueryDao() {
        if (_publicationSettingsQueryDao == null) {
            _publicationSettingsQueryDao = new PublicationSettingsQueryDao_Impl(this);
        }
        return _publicationSettingsQueryDao;
    }

    @Override
    public synchronized PublicationSettingsStore publicationSettingsStore() {
        if (_publicationSettingsStore == null) {
            _publicationSettingsStore = new PublicationSettingsStore_Impl(this);
        }
        return _publicationSettingsStore;
    }
}
