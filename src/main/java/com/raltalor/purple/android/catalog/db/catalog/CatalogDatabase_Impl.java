/*
 * Opens, creates, validates and clears the SQLite file behind CatalogDatabase, and hands out one
 * DAO of each kind over it. createOpenHelper wraps a RoomOpenHelper delegate whose createAllTables
 * SQL and onValidateSchema expectations describe the same seven tables, so the two must change
 * together and together with IDENTITY_HASH. onOpen stores the connection in mDatabase, switches
 * foreign keys on and starts the invalidation tracker, whose table list in
 * createInvalidationTracker decides which writes observers hear about. The DAO getters build their
 * implementation on first use and share it afterwards, and clearAllTables empties every table in
 * one transaction and must run off the main thread.
 */
package com.raltalor.purple.android.catalog.db.catalog;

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

import catalogdata.IssueContentDao;
import catalogdata.IssueContentDao_Impl;
import catalogdata.IssueDao;
import catalogdata.IssueDao_Impl;
import catalogdata.PreviewIssueDataSource;
import catalogdata.PreviewIssueDataSource_Impl;
import catalogdata.PublicationDao;
import catalogdata.PublicationDao_Impl;
import catalogdata.TocSettingsDao;
import catalogdata.TocSettingsDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link CatalogDatabase}, schema 9. The issues and preview_issues tables
 * are those Version_1_2_AddOnDeleteCascade creates, with the issue type added.
 */
public final class CatalogDatabase_Impl extends CatalogDatabase {
    /**
     * Written into room_master_table by createAllTables and passed to RoomOpenHelper, which
     * compares it with the stored hash on every open; a file whose stored hash matches neither
     * this value nor the second hash handed over with it is refused, so this value has to move in
     * step with the schema.
     */
    private static final String IDENTITY_HASH = "c41e0b7a9d2f4c6e8a1b3d5f7e9c2a40";

    /**
     * This and the next four fields are each set once, under the lock in their getter, and later
     * read without the lock; volatile lets that unlocked first check see a fully constructed DAO.
     */
    private volatile PublicationDao _publicationDao;

    private volatile IssueDao _issueDao;

    private volatile IssueContentDao _issueContentDao;

    private volatile PreviewIssueDataSource _previewIssueDataSource;

    private volatile TocSettingsDao _tocSettingsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Version 9 is what RoomOpenHelper records in a new file and what older files are brought
        // up to through the migrations in config; the delegate methods below are the callbacks it
        // drives during create, upgrade and open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Each column list here must match the TableInfo built for the same table in
                // onValidateSchema, name, type, NOT NULL and key position alike, because a freshly
                // created file is validated against those expectations too.
                db.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `properties` TEXT NOT NULL, `pageLabelsEnabled` INTEGER NOT NULL, `tocStyle` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Through this cascade, deleting a publications row removes its issues, and the
                // cascades on preview_issues, issue_entitlements and issue_presentations then
                // remove their rows as well.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `name` TEXT NOT NULL, `alias` TEXT, `externalId` TEXT, `contentLength` INTEGER NOT NULL, `publicationDate` INTEGER NOT NULL, `productId` TEXT, `isPurchasable` INTEGER NOT NULL, `isPurchased` INTEGER NOT NULL, `purchasedBy` TEXT NOT NULL, `isComingSoon` INTEGER NOT NULL, `deleteOnLogout` INTEGER NOT NULL, `properties` TEXT NOT NULL, `publicationId` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // This index must also appear among the expected indices for issues in
                // onValidateSchema, with this exact name, column and ascending order.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_issues_publicationId` ON `issues` (`publicationId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `preview_issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `publicationId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_issueId` ON `preview_issues` (`issueId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_publicationId` ON `preview_issues` (`publicationId`)");
                // The key pair issueId plus entitlementId lets one issue have many entitlements
                // while holding each pair at most once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_entitlements` (`issueId` TEXT NOT NULL, `entitlementId` TEXT NOT NULL, PRIMARY KEY(`issueId`, `entitlementId`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_presentations` (`issueId` TEXT NOT NULL, `forceContentPageShareEnabled` INTEGER NOT NULL, `contentShareIconDisabled` INTEGER NOT NULL, PRIMARY KEY(`issueId`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_contents` (`issueId` TEXT NOT NULL, `contentId` TEXT NOT NULL, `version` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `url` TEXT NOT NULL, `contentLength` INTEGER NOT NULL, PRIMARY KEY(`issueId`, `contentId`))");
                // Like issue_contents, sections declares no foreign key, so deleting an issue or
                // publication leaves its sections rows; only explicit deletes or clearAllTables
                // remove them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `title` TEXT, `issueId` TEXT NOT NULL, `publicationId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Room's bookkeeping table: the single row with id 42 holds the identity hash, and
                // INSERT OR REPLACE overwrites it when createAllTables runs again after
                // dropAllTables, which never drops this table.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            // Room calls this when it falls back to a destructive migration and then runs
            // createAllTables; callbacks hear onDestructiveMigration only after all seven tables
            // are gone.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `publications`");
                db.execSQL("DROP TABLE IF EXISTS `issues`");
                db.execSQL("DROP TABLE IF EXISTS `preview_issues`");
                db.execSQL("DROP TABLE IF EXISTS `issue_entitlements`");
                db.execSQL("DROP TABLE IF EXISTS `issue_presentations`");
                db.execSQL("DROP TABLE IF EXISTS `issue_contents`");
                db.execSQL("DROP TABLE IF EXISTS `sections`");
                // mCallbacks is null when no RoomDatabase.Callback was registered, so every loop
                // over it is guarded.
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
                // mDatabase is set first so the invalidation tracker and the callbacks below work
                // on this connection; user callbacks run last, when foreign keys are on and change
                // tracking is in place.
                mDatabase = db;
                // The cascades of the schema only act with foreign keys switched on.
                db.execSQL("PRAGMA foreign_keys = ON");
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
                // Room's FTS sync triggers are removed before any migration runs; onPostMigrate
                // adds nothing back because this schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            // RoomOpenHelper runs this after creating or migrating the file and refuses to open
            // the database when it returns false. Primary key positions count from 1, and 0 means
            // the column is outside the key.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                final Map<String, TableInfo.Column> _columnsPublications = columns(
                        "id", "TEXT", true, 1,
                        "name", "TEXT", true, 0,
                        "type", "TEXT", true, 0,
                        "properties", "TEXT", true, 0,
                        "pageLabelsEnabled", "INTEGER", true, 0,
                        "tocStyle", "TEXT", true, 0);
                final TableInfo _infoPublications = new TableInfo("publications", _columnsPublications,
                        new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());

                final Map<String, TableInfo.Column> _columnsIssues = columns(
                        "id", "TEXT", true, 1,
                        "version", "INTEGER", true, 0,
                        "name", "TEXT", true, 0,
                        "alias", "TEXT", false, 0,
                        "externalId", "TEXT", false, 0,
                        "contentLength", "INTEGER", true, 0,
                        "publicationDate", "INTEGER", true, 0,
                        "productId", "TEXT", false, 0,
                        "isPurchasable", "INTEGER", true, 0,
                        "isPurchased", "INTEGER", true, 0,
                        "purchasedBy", "TEXT", true, 0,
                        "isComingSoon", "INTEGER", true, 0,
                        "deleteOnLogout", "INTEGER", true, 0,
                        "properties", "TEXT", true, 0,
                        "publicationId", "TEXT", true, 0,
                        "type", "TEXT", true, 0);
                // These expectations mirror the SQL for issues: delete CASCADE, update NO ACTION,
                // referencing publications.id, plus the non-unique ascending index on
                // publicationId.
                final TableInfo _infoIssues = new TableInfo("issues", _columnsIssues,
                        foreignKeys(cascade("publications", "publicationId")),
                        indices(index("index_issues_publicationId", "publicationId")));

                final Map<String, TableInfo.Column> _columnsPreviewIssues = columns(
                        "id", "TEXT", true, 1,
                        "version", "INTEGER", true, 0,
                        "contentLength", "INTEGER", true, 0,
                        "issueId", "TEXT", true, 0,
                        "publicationId", "TEXT", true, 0);
                final TableInfo _infoPreviewIssues = new TableInfo("preview_issues", _columnsPreviewIssues,
                        foreignKeys(cascade("issues", "issueId"), cascade("publications", "publicationId")),
                        indices(index("index_preview_issues_issueId", "issueId"),
                                index("index_preview_issues_publicationId", "publicationId")));

                // Positions 1 and 2 encode the composite key in the order PRIMARY KEY(issueId,
                // entitlementId) lists it; issue_contents below follows the same rule for issueId
                // and contentId.
                final TableInfo _infoEntitlements = new TableInfo("issue_entitlements", columns(
                        "issueId", "TEXT", true, 1,
                        "entitlementId", "TEXT", true, 2),
                        foreignKeys(cascade("issues", "issueId")), new HashSet<TableInfo.Index>());

                final TableInfo _infoPresentations = new TableInfo("issue_presentations", columns(
                        "issueId", "TEXT", true, 1,
                        "forceContentPageShareEnabled", "INTEGER", true, 0,
                        "contentShareIconDisabled", "INTEGER", true, 0),
                        foreignKeys(cascade("issues", "issueId")), new HashSet<TableInfo.Index>());

                final TableInfo _infoContents = new TableInfo("issue_contents", columns(
                        "issueId", "TEXT", true, 1,
                        "contentId", "TEXT", true, 2,
                        "version", "INTEGER", true, 0,
                        "contentType", "TEXT", true, 0,
                        "url", "TEXT", true, 0,
                        "contentLength", "INTEGER", true, 0),
                        new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());

                final TableInfo _infoSections = new TableInfo("sections", columns(
                        "id", "TEXT", true, 1,
                        "version", "INTEGER", true, 0,
                        "title", "TEXT", false, 0,
                        "issueId", "TEXT", true, 0,
                        "publicationId", "TEXT", true, 0),
                        new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());

                // Tables are checked in this order, and the first mismatch ends the check. Its
                // message names the table and prints the expected and the found TableInfo, and
                // that text is what Room's open failure carries.
                for (TableInfo _expected : Arrays.asList(_infoPublications, _infoIssues, _infoPreviewIssues,
                        _infoEntitlements, _infoPresentations, _infoContents, _infoSections)) {
                    final TableInfo _existing = TableInfo.read(db, _expected.name);
                    if (!_expected.equals(_existing)) {
                        return new RoomOpenHelper.ValidationResult(false, _expected.name + "\n"
                                + " Expected:\n" + _expected + "\n"
                                + " Found:\n" + _existing);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, "0f9e8d7c6b5a49382716a5b4c3d2e1f0");
        // The file name comes from config, and a null name gives an in-memory database; the
        // factory from config chooses the SQLite implementation that opens it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Columns as the entities declare them: groups of name, type, NOT NULL and place in the
     * primary key.
     */
    private static Map<String, TableInfo.Column> columns(final Object... definitions) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
        // Reads four entries per column, so definitions must hold a multiple of four values or
        // indexing past the end throws. The default value is always null, matching CREATE
        // statements that declare no DEFAULT. The 24 values given for publications, for example,
        // yield 6 columns, the first being id, TEXT, NOT NULL, key position 1.
        for (int i = 0; i < definitions.length; i += 4) {
            final String _name = (String) definitions[i];
            _columns.put(_name, new TableInfo.Column(_name, (String) definitions[i + 1], (Boolean) definitions[i + 2],
                    (Integer) definitions[i + 3], null, TableInfo.CREATED_FROM_ENTITY));
        }
        return _columns;
    }

    private static TableInfo.ForeignKey cascade(final String table, final String column) {
        // Every foreign key here points at the parent's id column: cascade("issues", "issueId")
        // matches issueId REFERENCES issues(id) ON UPDATE NO ACTION ON DELETE CASCADE.
        return new TableInfo.ForeignKey(table, "CASCADE", "NO ACTION", Arrays.asList(column), Arrays.asList("id"));
    }

    private static Set<TableInfo.ForeignKey> foreignKeys(final TableInfo.ForeignKey... keys) {
        return new HashSet<TableInfo.ForeignKey>(Arrays.asList(keys));
    }

    private static TableInfo.Index index(final String name, final String column) {
        // Non-unique, single column, ascending: the shape of each CREATE INDEX in createAllTables,
        // under the same name.
        return new TableInfo.Index(name, false, Arrays.asList(column), Arrays.asList("ASC"));
    }

    private static Set<TableInfo.Index> indices(final TableInfo.Index... indices) {
        return new HashSet<TableInfo.Index>(Arrays.asList(indices));
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views; writes to the seven tables named here are
        // what invalidate observed queries.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "publications", "issues",
                "preview_issues", "issue_entitlements", "issue_presentations", "issue_contents", "sections");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread. Deferring foreign key checks to commit lets the
        // tables be emptied in any order without a constraint failure midway, and with every table
        // empty nothing is left to violate at commit.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `publications`");
            _db.execSQL("DELETE FROM `issues`");
            _db.execSQL("DELETE FROM `preview_issues`");
            _db.execSQL("DELETE FROM `issue_entitlements`");
            _db.execSQL("DELETE FROM `issue_presentations`");
            _db.execSQL("DELETE FROM `issue_contents`");
            _db.execSQL("DELETE FROM `sections`");
            super.setTransactionSuccessful();
        } finally {
            // These steps run even when a DELETE throws. The transaction ends, and is rolled back
            // unless marked successful. The WAL is then checkpointed into the main file. VACUUM,
            // which SQLite refuses inside a transaction, runs only when no outer transaction is
            // still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the converter classes its implementation needs; Room checks these
        // against the converters supplied in the configuration.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PublicationDao.class, PublicationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IssueContentDao.class, IssueContentDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TocSettingsDao.class, TocSettingsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PreviewIssueDataSource.class, PreviewIssueDataSource_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // With no auto-migration specs and no auto-migrations, every schema step has to come from
        // the migrations given in the configuration.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public PublicationDao publicationDao() {
        // Double-checked creation: the unlocked read returns an existing DAO, and the second null
        // check inside the lock stops two threads that both saw null from building two instances.
        // The other DAO getters follow the same pattern.
        if (_publicationDao != null) {
            return _publicationDao;
        }
        synchronized (this) {
            if (_publicationDao == null) {
                _publicationDao = new PublicationDao_Impl(this);
            }
            return _publicationDao;
        }
    }

    @Override
    public IssueDao issueDao() {
        if (_issueDao != null) {
            return _issueDao;
        }
        synchronized (this) {
            if (_issueDao == null) {
                _issueDao = new IssueDao_Impl(this);
            }
            return _issueDao;
        }
    }

    @Override
    public IssueContentDao issueContentDao() {
        if (_issueContentDao != null) {
            return _issueContentDao;
        }
        synchronized (this) {
            if (_issueContentDao == null) {
                _issueContentDao = new IssueContentDao_Impl(this);
            }
            return _issueContentDao;
        }
    }

    @Override
    public PreviewIssueDataSource previewIssueDao() {
        if (_previewIssueDataSource != null) {
            return _previewIssueDataSource;
        }
        synchronized (this) {
            if (_previewIssueDataSource == null) {
                // previewIssueDao hands out the PreviewIssueDataSource implementation, cached in
                // its own field like the other DAOs.
                _previewIssueDataSource = new PreviewIssueDataSource_Impl(this);
            }
            return _previewIssueDataSource;
        }
    }

    @Override
    public TocSettingsDao tocSettingsDao() {
        if (_tocSettingsDao != null) {
            return _tocSettingsDao;
        }
        synchronized (this) {
            if (_tocSettingsDao == null) {
                _tocSettingsDao = new TocSettingsDao_Impl(this);
            }
            return _tocSettingsDao;
        }
    }
}
