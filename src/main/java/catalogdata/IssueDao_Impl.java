/*
 * Implements issue and presentation storage on a RoomDatabase: the constructor builds each SQL
 * string and binder once, and the methods run them. Suspending writes go through CoroutinesRoom in
 * a transaction and commit whole or roll back. Reads map cursor rows back through readIssue or
 * inline code, with the shared converter decoding purchase options, properties and type. bindIssue
 * and bindNullable keep the INSERT and the UPDATE of a CatalogIssue on one column order. The
 * blocking insert maps an IssueEntity straight into issues, with fixed defaults for the columns it
 * lacks.
 */
package catalogdata;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import catalogmodel.IssueEntity;

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue;
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssuePresentationRelation;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link IssueDao} on the {@code issues} and {@code issue_presentations}
 * tables.
 */
public final class IssueDao_Impl implements IssueDao {
    private final RoomDatabase __db;

    /**
     * One converter, shared by binds and reads, turns purchase options, the string map and the
     * issue type into stored text and back.
     */
    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    private final EntityUpsertionAdapter<CatalogIssue> __upsertionAdapterOfCatalogIssue;

    private final EntityInsertionAdapter<IssueEntity> __insertionAdapterOfIssueEntity;

    private final EntityUpsertionAdapter<CatalogIssuePresentationRelation> __upsertionAdapterOfPresentation;

    private final SharedSQLiteStatement __preparedStmtOfDeleteIssue;

    public IssueDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // An upsert tries the INSERT first and runs the UPDATE when the id exists: the row is never
        // deleted, so the rows that reference it stay.
        this.__upsertionAdapterOfCatalogIssue = new EntityUpsertionAdapter<CatalogIssue>(new EntityInsertionAdapter<CatalogIssue>(__db) {
            @Override
            protected String createQuery() {
                // Sixteen placeholders in column order, all filled by bindIssue.
                return "INSERT INTO `issues` (`id`,`version`,`name`,`alias`,`externalId`,`contentLength`,`publicationDate`,`productId`,`isPurchasable`,`isPurchased`,`purchasedBy`,`isComingSoon`,`deleteOnLogout`,`properties`,`publicationId`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogIssue entity) {
                bindIssue(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<CatalogIssue>(__db) {
            @Override
            protected String createQuery() {
                // SET takes bindIssue's sixteen values; position 17 binds the id again for the
                // WHERE, so SET writes the id back unchanged.
                return "UPDATE `issues` SET `id` = ?,`version` = ?,`name` = ?,`alias` = ?,`externalId` = ?,`contentLength` = ?,`publicationDate` = ?,`productId` = ?,`isPurchasable` = ?,`isPurchased` = ?,`purchasedBy` = ?,`isComingSoon` = ?,`deleteOnLogout` = ?,`properties` = ?,`publicationId` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogIssue entity) {
                bindIssue(statement, entity);
                statement.bindString(17, entity.getId());
            }
        });
        // Uses the same insert-then-update scheme for presentation rows, which the UPDATE matches
        // by issueId.
        this.__upsertionAdapterOfPresentation = new EntityUpsertionAdapter<CatalogIssuePresentationRelation>(new EntityInsertionAdapter<CatalogIssuePresentationRelation>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT INTO `issue_presentations` (`issueId`,`forceContentPageShareEnabled`,`contentShareIconDisabled`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogIssuePresentationRelation entity) {
                statement.bindString(1, entity.getIssueId());
                // Booleans are stored as 1 or 0, the form getPresentation reads back with != 0.
                statement.bindLong(2, entity.getForceContentPageShareEnabled() ? 1 : 0);
                statement.bindLong(3, entity.getContentShareIconDisabled() ? 1 : 0);
            }
        }, new EntityDeletionOrUpdateAdapter<CatalogIssuePresentationRelation>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE `issue_presentations` SET `issueId` = ?,`forceContentPageShareEnabled` = ?,`contentShareIconDisabled` = ? WHERE `issueId` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogIssuePresentationRelation entity) {
                statement.bindString(1, entity.getIssueId());
                statement.bindLong(2, entity.getForceContentPageShareEnabled() ? 1 : 0);
                statement.bindLong(3, entity.getContentShareIconDisabled() ? 1 : 0);
                statement.bindString(4, entity.getIssueId());
            }
        });
        // Compiled once and reused by deleteIssue through acquire and release.
        this.__preparedStmtOfDeleteIssue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM issues WHERE id = ?";
            }
        };
        // A kiosk.db issue: title, size and timestamp become name, contentLength and
        // publicationDate; it is not purchased (the sync sets the purchase state from the server)
        // and a free issue is not purchasable.
        this.__insertionAdapterOfIssueEntity = new EntityInsertionAdapter<IssueEntity>(__db) {
            @Override
            protected String createQuery() {
                // The ten ? placeholders are numbered by position and skip the literals: 1 id, 2
                // version, 3 name, 4 contentLength, 5 publicationDate, 6 isPurchasable, 7
                // purchasedBy, 8 properties, 9 publicationId, 10 type. alias, externalId and
                // productId are NULL, and isComingSoon and deleteOnLogout are 0. OR IGNORE leaves
                // an issue with the same key untouched.
                return "INSERT OR IGNORE INTO `issues` (`id`,`version`,`name`,`alias`,`externalId`,`contentLength`,`publicationDate`,`productId`,`isPurchasable`,`isPurchased`,`purchasedBy`,`isComingSoon`,`deleteOnLogout`,`properties`,`publicationId`,`type`) VALUES (?,?,?,NULL,NULL,?,?,NULL,?,0,?,0,0,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getVersion());
                // A null title is stored as an empty name, since bindString does not take null.
                statement.bindString(3, entity.getTitle() == null ? "" : entity.getTitle());
                statement.bindLong(4, entity.getSize());
                statement.bindLong(5, entity.getTimestamp());
                // Stored as the integer 0 or 1, which readIssue turns back into a boolean with !=
                // 0.
                statement.bindLong(6, entity.isFree() ? 0 : 1);
                // purchasedBy gets the converter's text for no purchase options.
                statement.bindString(7, __catalogTypeConverters.convertPurchaseOptionsToString(Collections.emptySet()));
                // metadata goes into the properties column through the same converter that
                // readIssue uses to decode it.
                statement.bindString(8, __catalogTypeConverters.convertMapOfStringsToString(entity.getMetadata()));
                statement.bindString(9, entity.getPublicationId());
                statement.bindString(10, __catalogTypeConverters.issueTypeToString(entity.getIssueType()));
            }
        };
    }

    /**
     * Fills positions 1 to 16 in the shared column order; nullable text columns go through
     * bindNullable, and booleans become 1 or 0.
     */
    private void bindIssue(final SupportSQLiteStatement statement, final CatalogIssue entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getVersion());
        statement.bindString(3, entity.getName());
        bindNullable(statement, 4, entity.getAlias());
        bindNullable(statement, 5, entity.getExternalId());
        statement.bindLong(6, entity.getContentLength());
        statement.bindLong(7, entity.getPublicationDate());
        bindNullable(statement, 8, entity.getProductId());
        statement.bindLong(9, entity.getPurchasable() ? 1 : 0);
        statement.bindLong(10, entity.getPurchased() ? 1 : 0);
        statement.bindString(11, __catalogTypeConverters.convertPurchaseOptionsToString(entity.getPurchaseOptions()));
        statement.bindLong(12, entity.getComingSoon() ? 1 : 0);
        statement.bindLong(13, entity.getDeleteOnLogout() ? 1 : 0);
        // The properties encoding passes through bindNullable, so a null result from the converter
        // is stored as NULL.
        bindNullable(statement, 14, __catalogTypeConverters.convertMapOfStringsToString(entity.getProperties()));
        statement.bindString(15, entity.getPublicationId());
        statement.bindString(16, __catalogTypeConverters.issueTypeToString(entity.getType()));
    }

    /**
     * bindString rejects null on Android, so null values are bound explicitly as SQL NULL;
     * readString does the reverse on read.
     */
    private static void bindNullable(final SupportSQLiteStatement statement, final int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Empty: the converter is created by this class, so none has to be provided to the database
     * builder.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object saveIssues(final List<CatalogIssue> issues, final Continuation<? super Unit> $completion) {
        // Passing true makes Room run the write on its transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfCatalogIssue.upsert(issues);
                    // Committing only after every issue is upserted makes the list all or nothing;
                    // an exception skips this, and endTransaction rolls back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object savePresentation(final CatalogIssuePresentationRelation presentation,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Although this is a single row, the transaction makes the insert attempt and
                    // its fallback update commit together.
                    __upsertionAdapterOfPresentation.upsert(presentation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteIssue(final String id, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssue.acquire();
                _stmt.bindString(1, id);
                try {
                    __db.beginTransaction();
                    try {
                        // The deleted row count becomes the result, 0 when no row has the id.
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally, so the shared statement returns for reuse
                    // even if the delete fails.
                    __preparedStmtOfDeleteIssue.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getIssue(final String id, final Continuation<? super CatalogIssue> $completion) {
        // A pooled query with one argument slot, released after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM issues WHERE id = ?", 1);
        _statement.bindString(1, id);
        // Room cancels this signal when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CatalogIssue>() {
            @Override
            public CatalogIssue call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Only the first matching row is read; an empty cursor gives null.
                    return _cursor.moveToFirst() ? readIssue(_cursor) : null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllIssues(final Continuation<? super List<CatalogIssue>> $completion) {
        // The query has no arguments, so it is acquired with zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM issues", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CatalogIssue>>() {
            @Override
            public List<CatalogIssue> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Sized to the row count; an empty table gives an empty list.
                    final List<CatalogIssue> _result = new ArrayList<CatalogIssue>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(readIssue(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPresentation(final String issueId,
            final Continuation<? super CatalogIssuePresentationRelation> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM issue_presentations WHERE issueId = ?", 1);
        _statement.bindString(1, issueId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CatalogIssuePresentationRelation>() {
            @Override
            public CatalogIssuePresentationRelation call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // No presentation row yields null rather than a default with both flags false.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    // The stored integers 0 and 1 become false and true through != 0.
                    return new CatalogIssuePresentationRelation(
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "issueId")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "forceContentPageShareEnabled")) != 0,
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "contentShareIconDisabled")) != 0);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Maps the cursor's current row and resolves each column index on every call, so the caller
     * must have moved the cursor onto a row first. Nullable text columns go through readString,
     * while purchasedBy, properties and type go back through the converter.
     */
    private CatalogIssue readIssue(final Cursor _cursor) {
        return new CatalogIssue(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "version")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                readString(_cursor, "alias"),
                readString(_cursor, "externalId"),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "publicationDate")),
                readString(_cursor, "productId"),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchasable")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchased")) != 0,
                __catalogTypeConverters.convertStringToPurchaseOptions(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedBy"))),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isComingSoon")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "deleteOnLogout")) != 0,
                __catalogTypeConverters.convertStringToMapOfStrings(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "properties"))),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId")),
                __catalogTypeConverters.stringToIssueType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))));
    }

    private static String readString(final Cursor _cursor, final String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
        // Resolves the column by name and returns null for a NULL cell, mirroring bindNullable.
        return _cursor.isNull(_index) ? null : _cursor.getString(_index);
    }

    @Override
    public void insert(final IssueEntity issue) {
        // Rejects a call from a coroutine context inherited from a suspending transaction, where
        // this blocking write would run outside that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A single INSERT OR IGNORE; an ignored conflict still leads to a commit and raises no
            // error.
            __insertionAdapterOfIssueEntity.insert(issue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
