/*
 * Stores ContentPackage records as rows of the packages table and reads them back through Room's
 * adapters, shared statements and cursors. Writes go through one of five entity adapters or one of
 * four shared statements: each binds values in column order, runs inside a transaction on the
 * database, and hands shared statements back when done. Reads bind a pooled RoomSQLiteQuery, run
 * it with DBUtil.query and rebuild each ContentPackage column by column. The two converter fields
 * are shared by every bind and every read, so state and failureCause are stored as strings and
 * turned back into their types the same way. Methods that take a Continuation run through
 * CoroutinesRoom.execute, while the blocking ones call assertNotSuspendingTransaction before they
 * touch the database.
 */
package app.content.packages;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raltalor.purple.android.content.PackageInstallState;
import com.raltalor.purple.android.content.manager.database.ContentPackage;
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause;
import com.raltalor.purple.android.content.manager.database.PackageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link PackageDao} backed by the {@code packages} table.
 */
public final class PackageDaoImpl extends PackageDao {
    /**
     * The database that every adapter, shared statement and query in this class runs against; each
     * write opens and ends its transaction here.
     */
    private final RoomDatabase database;

    /**
     * Inserts with the ABORT conflict clause, so a row that breaks a unique constraint makes the
     * insert throw instead of overwriting. insertPackage uses it.
     */
    private final EntityInsertionAdapter<ContentPackage> insertAdapter;

    /**
     * Inserts with the REPLACE conflict clause: SQLite deletes any row that conflicts on a unique
     * constraint and then inserts the new one.
     */
    private final EntityInsertionAdapter<ContentPackage> insertOrReplaceAdapter;

    /**
     * Inserts with the IGNORE conflict clause: a conflicting row is skipped without an error, and
     * insertAndReturnId then reports -1 instead of a row id.
     */
    private final EntityInsertionAdapter<ContentPackage> insertOrIgnoreAdapter;

    /**
     * Deletes by id alone; the version of the passed package plays no part in which rows match.
     */
    private final EntityDeletionOrUpdateAdapter<ContentPackage> deleteAdapter;

    /**
     * Updates by id with the ABORT conflict clause, rewriting all six columns of the matching row.
     */
    private final EntityDeletionOrUpdateAdapter<ContentPackage> updateAdapter;

    /**
     * Deletes only the row whose id and version both match the two bound values.
     */
    private final SharedSQLiteStatement deletePackageStatement;

    /**
     * Moves one id and version pair to another storageId; its placeholders are storageId first,
     * then id, then version.
     */
    private final SharedSQLiteStatement updateStorageIdStatement;

    /**
     * Sets state and failureCause together in a single statement, so the two columns never
     * disagree between separate writes.
     */
    private final SharedSQLiteStatement updateStateStatement;

    /**
     * Clears failureCause for one id and version pair without touching state or any other column.
     */
    private final SharedSQLiteStatement clearFailureCauseStatement;

    /**
     * Turns PackageInstallState into the string stored in the state column and back; each bind,
     * each read and the state filter in getPackagesByStorageIdAndState go through this one
     * instance.
     */
    private final PackageInstallStateConverter installStateConverter = new PackageInstallStateConverter();

    /**
     * Turns DownloadFailureCause into the string stored in failureCause and back; a null string
     * from it is written as SQL NULL.
     */
    private final DownloadFailureCauseConverter failureCauseConverter = new DownloadFailureCauseConverter();

    /**
     * Builds every adapter and shared statement once against the given database. Each keeps its
     * SQL in createQuery and reuses the compiled statement across calls, so these objects are
     * meant to live as long as this DAO.
     */
    public PackageDaoImpl(RoomDatabase database) {
        this.database = database;
        // The bind below fills placeholders 1 to 6 in the same order as the column list in the
        // query; the other adapters repeat this layout and must change along with it.
        this.insertAdapter = new EntityInsertionAdapter<ContentPackage>(database) {
            @Override
            protected String createQuery() {
                // ABORT stops this one statement on a constraint conflict and throws, which leaves
                // the surrounding transaction to be rolled back.
                return "INSERT OR ABORT INTO `packages` (`id`,`version`,`displayName`,`storageId`,`state`,`failureCause`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement,
                    ContentPackage value) {
                // Only displayName and the converted failure cause take a NULL path; id, version,
                // storageId and state are bound as they are.
                statement.bindString(1, value.getId());
                statement.bindLong(2, value.getVersion());
                // A missing display name is stored as SQL NULL, which the read methods check with
                // isNull and turn back into null.
                if (value.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDisplayName());
                }
                statement.bindString(4, value.getStorageId());
                // The state is stored as the converter's string and bound at position 5 without a
                // null check.
                statement.bindString(5, installStateConverter.fromInstallState(value.getState()));
                // The cause is converted first and its result tested, so whatever the converter
                // returns as null lands in the column as SQL NULL instead of a string.
                final String _tmp = failureCauseConverter.fromFailureCause(value.getFailureCause());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
            }
        };
        // Binds exactly as the ABORT adapter does; only the conflict clause in its query differs.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<ContentPackage>(database) {
            @Override
            protected String createQuery() {
                // REPLACE removes the conflicting row before inserting this one, so the stored
                // values all come from the new object.
                return "INSERT OR REPLACE INTO `packages` (`id`,`version`,`displayName`,`storageId`,`state`,`failureCause`) VALUES (?,?,?,?,?,?)";
            }

            // Same six-position binding as the other insert adapters; a change to one column list
            // must be repeated here.
            @Override
            protected void bind(SupportSQLiteStatement statement,
                    ContentPackage value) {
                statement.bindString(1, value.getId());
                statement.bindLong(2, value.getVersion());
                if (value.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDisplayName());
                }
                statement.bindString(4, value.getStorageId());
                statement.bindString(5, installStateConverter.fromInstallState(value.getState()));
                final String _tmp = failureCauseConverter.fromFailureCause(value.getFailureCause());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
            }
        };
        // Binds exactly as the ABORT adapter does; only the conflict clause in its query differs.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<ContentPackage>(database) {
            @Override
            protected String createQuery() {
                // IGNORE leaves the existing row untouched and reports no error when a constraint
                // conflict occurs.
                return "INSERT OR IGNORE INTO `packages` (`id`,`version`,`displayName`,`storageId`,`state`,`failureCause`) VALUES (?,?,?,?,?,?)";
            }

            // Same six-position binding as the other insert adapters.
            @Override
            protected void bind(SupportSQLiteStatement statement,
                    ContentPackage value) {
                statement.bindString(1, value.getId());
                statement.bindLong(2, value.getVersion());
                if (value.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDisplayName());
                }
                statement.bindString(4, value.getStorageId());
                statement.bindString(5, installStateConverter.fromInstallState(value.getState()));
                final String _tmp = failureCauseConverter.fromFailureCause(value.getFailureCause());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
            }
        };
        // Only the id is bound, so any row with that id is deleted whatever its version.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ContentPackage>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `packages` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement,
                    ContentPackage value) {
                statement.bindString(1, value.getId());
            }
        };
        // Binds seven values: the six new column values, then the id again for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ContentPackage>(database) {
            @Override
            protected String createQuery() {
                // The SET list includes id itself, so all six placeholders come before the WHERE
                // placeholder at position 7.
                return "UPDATE OR ABORT `packages` SET `id` = ?,`version` = ?,`displayName` = ?,`storageId` = ?,`state` = ?,`failureCause` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement,
                    ContentPackage value) {
                statement.bindString(1, value.getId());
                statement.bindLong(2, value.getVersion());
                if (value.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDisplayName());
                }
                // storageId and state are bound without null checks, as in the insert adapters.
                statement.bindString(4, value.getStorageId());
                statement.bindString(5, installStateConverter.fromInstallState(value.getState()));
                final String _tmp = failureCauseConverter.fromFailureCause(value.getFailureCause());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                // The WHERE id comes from the same object as the SET id, so a row can be rewritten
                // but never moved to a new id. For id "a" the statement runs as SET id = 'a', ...
                // WHERE id = 'a'; with no row "a" nothing changes and no error is raised.
                statement.bindString(7, value.getId());
            }
        };
        // Shared statements hand out one compiled statement through acquire; the caller binds,
        // runs it and must call release so the next caller can reuse it.
        this.deletePackageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Two placeholders: id at position 1, version at position 2, as deletePackage
                // binds them.
                final String _query = "DELETE FROM packages WHERE id = ? AND version = ?";
                return _query;
            }
        };
        this.updateStorageIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder order is storageId, id, version; updateStorageId binds positions 1
                // to 3 in exactly that order.
                final String _query = "UPDATE packages SET storageId = ? WHERE id = ? AND version = ?";
                return _query;
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder order is state, failureCause, id, version;
                // updateStateAndFailureCause binds four values to match.
                final String _query = "UPDATE packages SET state = ?, failureCause = ? WHERE id = ? AND version = ?";
                return _query;
            }
        };
        this.clearFailureCauseStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // NULL is written in the SQL itself, so only id and version need binding.
                final String _query = "UPDATE packages SET failureCause = NULL WHERE id = ? AND version = ?";
                return _query;
            }
        };
    }

    /**
     * Reports no converter classes that must be supplied from outside; the two converters used
     * here are created by this class's own fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspends through CoroutinesRoom.execute with the in-transaction flag set; the returned
     * Object is the coroutine result or the suspension marker. The callable still begins its own
     * transaction, and endTransaction in the finally block rolls back when insert throws, for
     * example on an ABORT conflict, because setTransactionSuccessful was never reached.
     */
    @Override
    public Object insertPackage(final ContentPackage contentPackage,
            final Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertAdapter.insert(contentPackage);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Runs on the calling thread and returns the new row id, or -1 when IGNORE skipped the row
     * because it conflicted. The transaction commits in both cases, since an ignored conflict does
     * not throw.
     */
    @Override
    public long insertOrIgnorePackage(final ContentPackage contentPackage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertOrIgnoreAdapter.insertAndReturnId(contentPackage);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs on the calling thread; handle returns the count of changed rows, which is discarded
     * here, so an update that matches no id finishes quietly.
     */
    @Override
    public void updatePackage(final ContentPackage contentPackage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(contentPackage);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspends while clearing the failure cause of one id and version pair; if no row matches,
     * nothing changes and Unit is still returned.
     */
    @Override
    public Object clearFailureCause(final String packageId, final int version,
            final Continuation<? super Unit> arg2) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound inside the callable, so it is used on
                // the thread that runs the query.
                final SupportSQLiteStatement _stmt = clearFailureCauseStatement.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, packageId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, version);
                // Two nested finally blocks: the inner one ends the transaction, rolling back if
                // executeUpdateDelete threw; the outer one always hands the statement back with
                // release, even after a failure.
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearFailureCauseStatement.release(_stmt);
                }
            }
        }, arg2);
    }

    /**
     * Suspends and reads every row of the table. Room's cancellation signal is passed along so
     * that cancelling the coroutine can cancel the running query; the read is not wrapped in a
     * transaction.
     */
    @Override
    public Object getAllPackages(final Continuation<? super List<ContentPackage>> arg1) {
        // The columns are listed and aliased explicitly, so the cursor below reads them by fixed
        // positions 0 to 5 instead of looking up names; reordering this list means changing those
        // positions too.
        final String _sql = "SELECT `packages`.`id` AS `id`, `packages`.`version` AS `version`, `packages`.`displayName` AS `displayName`, `packages`.`storageId` AS `storageId`, `packages`.`state` AS `state`, `packages`.`failureCause` AS `failureCause` FROM packages";
        // The pooled query is acquired here with no arguments and released in the finally block
        // inside the callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ContentPackage>>() {
            @Override
            public List<ContentPackage> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The list is sized from the cursor's row count; an empty table gives an empty
                    // list, never null.
                    final List<ContentPackage> _result = new ArrayList<ContentPackage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContentPackage _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(0);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(1);
                        final String _tmpDisplayName;
                        // Position 2 is displayName, the one text column besides failureCause that
                        // may hold NULL.
                        if (_cursor.isNull(2)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(2);
                        }
                        final String _tmpStorageId;
                        _tmpStorageId = _cursor.getString(3);
                        final PackageInstallState _tmpState;
                        final String _tmp;
                        _tmp = _cursor.getString(4);
                        // The state string is read without a null check and handed straight to the
                        // converter.
                        _tmpState = installStateConverter.toInstallState(_tmp);
                        final DownloadFailureCause _tmpFailureCause;
                        final String _tmp_1;
                        if (_cursor.isNull(5)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(5);
                        }
                        // failureCause may be NULL; the null string is still passed to the
                        // converter, which decides what a missing cause becomes.
                        _tmpFailureCause = failureCauseConverter.toFailureCause(_tmp_1);
                        // Constructor arguments follow the column order: id, version, displayName,
                        // storageId, state, failureCause.
                        _item = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query goes back to its pool, and both happen
                    // even when building a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Suspends and returns only the id column of every row, in the order SQLite yields them.
     */
    @Override
    public Object getAllPackageIds(final Continuation<? super List<String>> arg1) {
        final String _sql = "SELECT id FROM packages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // A single-column select, so position 0 is always the id.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Suspends and looks a row up by id alone. SELECT * gives no fixed column order, so each index
     * is found by name, and getColumnIndexOrThrow throws if a column is missing. Only the first
     * row is read, the query has no ORDER BY, and null is returned when nothing matches.
     */
    @Override
    public Object getPackageById(final String packageId,
            final Continuation<? super ContentPackage> arg1) {
        final String _sql = "SELECT * FROM packages WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, packageId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ContentPackage>() {
            @Override
            public ContentPackage call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final ContentPackage _result;
                    // moveToFirst is false on an empty result, which selects the null branch
                    // below.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        final PackageInstallState _tmpState;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfState);
                        _tmpState = installStateConverter.toInstallState(_tmp);
                        final DownloadFailureCause _tmpFailureCause;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        _tmpFailureCause = failureCauseConverter.toFailureCause(_tmp_1);
                        _result = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Suspends and returns the row matching both id and version, or null when there is none.
     */
    @Override
    public Object getPackage(final String packageId, final int version,
            final Continuation<? super ContentPackage> arg2) {
        final String _sql = "SELECT * FROM packages WHERE id = ? AND version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, packageId);
        _argIndex = 2;
        // Version is an int but is bound through bindLong, which widens it without loss.
        _statement.bindLong(_argIndex, version);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ContentPackage>() {
            @Override
            public ContentPackage call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final ContentPackage _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        final PackageInstallState _tmpState;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfState);
                        _tmpState = installStateConverter.toInstallState(_tmp);
                        final DownloadFailureCause _tmpFailureCause;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        _tmpFailureCause = failureCauseConverter.toFailureCause(_tmp_1);
                        _result = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg2);
    }

    /**
     * Suspends and returns one row whose id ends with packageId, or null. Because the argument is
     * joined after a leading percent sign, "abc" becomes the pattern "%abc" and matches "x.abc". A
     * % or _ inside packageId also works as a wildcard, SQLite's default LIKE ignores ASCII case,
     * and an empty packageId becomes "%", which matches every row.
     */
    @Override
    public Object findPackageByIdEndingWith(final String packageId,
            final Continuation<? super ContentPackage> arg1) {
        // Matches the first package whose id ends with the given value
        final String _sql = "SELECT * FROM packages WHERE id LIKE '%' || ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, packageId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ContentPackage>() {
            @Override
            public ContentPackage call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final ContentPackage _result;
                    // With LIMIT 1 the cursor holds at most one row, so only moveToFirst is
                    // needed.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        final PackageInstallState _tmpState;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfState);
                        _tmpState = installStateConverter.toInstallState(_tmp);
                        final DownloadFailureCause _tmpFailureCause;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        _tmpFailureCause = failureCauseConverter.toFailureCause(_tmp_1);
                        _result = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Runs on the calling thread with no cancellation signal and no transaction, and returns every
     * row whose storageId equals the argument, or an empty list.
     */
    @Override
    public List<ContentPackage> getPackagesByStorageId(final String storageId) {
        final String _sql = "SELECT * FROM packages WHERE storageId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, storageId);
        // The argument is bound before this check, and the query runs only after it.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
            // Sized from the match count; when nothing matches the result is an empty list rather
            // than null.
            final List<ContentPackage> _result = new ArrayList<ContentPackage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContentPackage _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpStorageId;
                _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                final PackageInstallState _tmpState;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfState);
                _tmpState = installStateConverter.toInstallState(_tmp);
                final DownloadFailureCause _tmpFailureCause;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                }
                _tmpFailureCause = failureCauseConverter.toFailureCause(_tmp_1);
                _item = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspends and returns rows matching both a storageId and an install state.
     */
    @Override
    public Object getPackagesByStorageIdAndState(final String storageId,
            final PackageInstallState state,
            final Continuation<? super List<ContentPackage>> arg2) {
        final String _sql = "SELECT * FROM packages WHERE storageId = ? AND state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, storageId);
        _argIndex = 2;
        // The state goes through the same converter used on write, so the bound string matches
        // what the bind methods stored for that state.
        _statement.bindString(_argIndex, installStateConverter.fromInstallState(state));
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ContentPackage>>() {
            @Override
            public List<ContentPackage> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final List<ContentPackage> _result = new ArrayList<ContentPackage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContentPackage _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        final PackageInstallState _tmpState;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfState);
                        _tmpState = installStateConverter.toInstallState(_tmp);
                        final DownloadFailureCause _tmpFailureCause;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        _tmpFailureCause = failureCauseConverter.toFailureCause(_tmp_1);
                        _item = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg2);
    }

    /**
     * Suspends and reads just the failureCause column of one id and version pair.
     */
    @Override
    protected Object getFailureCause(final String packageId, final int version,
            final Continuation<? super DownloadFailureCause> arg2) {
        final String _sql = "SELECT failureCause FROM packages WHERE id = ? AND version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, packageId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, version);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DownloadFailureCause>() {
            @Override
            public DownloadFailureCause call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final DownloadFailureCause _result;
                    // With no matching row, null is returned without calling the converter; a
                    // stored NULL is passed to the converter as a null string.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = failureCauseConverter.toFailureCause(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg2);
    }

    /**
     * Suspends and reads just the state column of one id and version pair.
     */
    @Override
    protected Object getInstallState(final String packageId, final int version,
            final Continuation<? super PackageInstallState> arg2) {
        final String _sql = "SELECT state FROM packages WHERE id = ? AND version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, packageId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, version);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PackageInstallState>() {
            @Override
            public PackageInstallState call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final PackageInstallState _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // Unlike the full-row reads, this read checks the state column for NULL
                        // before passing it to the converter.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = installStateConverter.toInstallState(_tmp);
                    } else {
                        // Null here means no row matched the id and version.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg2);
    }

    /**
     * Runs on the calling thread and returns how many rows were deleted: 0 when no row has that id
     * and version, which is not treated as an error.
     */
    @Override
    public int deletePackage(final String packageId, final int version) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deletePackageStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, packageId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, version);
        try {
            database.beginTransaction();
            try {
                // The count is captured before the commit so it can be returned after the
                // transaction ends in the finally block.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Release happens even when the delete throws, so the shared statement can be acquired
            // again.
            deletePackageStatement.release(_stmt);
        }
    }

    /**
     * Suspends while writing state and failureCause of one id and version pair in a single
     * statement; how many rows changed is not reported.
     */
    @Override
    public Object updateStateAndFailureCause(final String packageId, final int version,
            final PackageInstallState state, final DownloadFailureCause cause,
            final Continuation<? super Unit> arg4) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = updateStateStatement.acquire();
                int _argIndex = 1;
                // State is converted and bound at position 1, matching the first placeholder of
                // the shared update.
                _stmt.bindString(_argIndex, installStateConverter.fromInstallState(state));
                _argIndex = 2;
                // As in the adapters, a null result from the converter is written as SQL NULL, so
                // this call can also clear the cause.
                final String _tmp = failureCauseConverter.fromFailureCause(cause);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                _argIndex = 3;
                _stmt.bindString(_argIndex, packageId);
                _argIndex = 4;
                _stmt.bindLong(_argIndex, version);
                try {
                    database.beginTransaction();
                    try {
                        // The changed-row count is ignored; a pair that matches no row leaves the
                        // table as it was.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Releasing in the outer finally returns the shared statement even when
                    // binding succeeded but the update failed.
                    updateStateStatement.release(_stmt);
                }
            }
        }, arg4);
    }

    /**
     * Runs on the calling thread and moves one id and version pair to another storageId; a pair
     * with no row changes nothing.
     */
    @Override
    public void updateStorageId(final String packageId, final int version, final String storageId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateStorageIdStatement.acquire();
        int _argIndex = 1;
        // storageId goes first because it is the SET value; id and version follow for the WHERE
        // clause.
        _stmt.bindString(_argIndex, storageId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, packageId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, version);
        try {
            database.beginTransaction();
            try {
                // The count of changed rows is dropped, so callers cannot tell whether a row was
                // moved.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            updateStorageIdStatement.release(_stmt);
        }
    }
}
