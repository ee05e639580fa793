/*
 * Implements preview issue storage on a RoomDatabase with one upsertion adapter, one shared DELETE
 * and a common read path. Writes run through CoroutinesRoom in a transaction, so a list commits
 * whole or rolls back. Both reads hand their pooled statement to query, which opens the cursor,
 * lets a RowsReader turn it into the result, then closes the cursor and releases the statement.
 * readPreviewIssue maps a single row for both reads.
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

import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link PreviewIssueDataSource} on the {@code preview_issues} table.
 */
public final class PreviewIssueDataSource_Impl implements PreviewIssueDataSource {
    private final RoomDatabase __db;

    private final EntityUpsertionAdapter<CatalogPreviewIssue> __upsertionAdapterOfCatalogPreviewIssue;

    private final SharedSQLiteStatement __preparedStmtOfDeletePreviewIssue;

    public PreviewIssueDataSource_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Pairs a plain INSERT with an UPDATE that the adapter runs when the INSERT fails on a key
        // conflict, so an existing row is updated in place.
        this.__upsertionAdapterOfCatalogPreviewIssue = new EntityUpsertionAdapter<CatalogPreviewIssue>(new EntityInsertionAdapter<CatalogPreviewIssue>(__db) {
            @Override
            protected String createQuery() {
                // Placeholders 1 to 5 follow bindPreviewIssue's order.
                return "INSERT INTO `preview_issues` (`id`,`version`,`contentLength`,`issueId`,`publicationId`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogPreviewIssue entity) {
                bindPreviewIssue(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<CatalogPreviewIssue>(__db) {
            @Override
            protected String createQuery() {
                // Position 6 binds the id again for the WHERE, after the five SET values.
                return "UPDATE `preview_issues` SET `id` = ?,`version` = ?,`contentLength` = ?,`issueId` = ?,`publicationId` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogPreviewIssue entity) {
                bindPreviewIssue(statement, entity);
                statement.bindString(6, entity.getId());
            }
        });
        // Compiled once and reused by deletePreviewIssue through acquire and release.
        this.__preparedStmtOfDeletePreviewIssue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM preview_issues WHERE id = ?";
            }
        };
    }

    /**
     * Fills positions 1 to 5 in the column order shared by the INSERT and the UPDATE SET list.
     */
    private static void bindPreviewIssue(final SupportSQLiteStatement statement, final CatalogPreviewIssue entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getVersion());
        statement.bindLong(3, entity.getContentLength());
        statement.bindString(4, entity.getIssueId());
        statement.bindString(5, entity.getPublicationId());
    }

    /**
     * Empty: no converter has to be provided to the database builder for this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object savePreviewIssues(final List<CatalogPreviewIssue> previewIssues,
            final Continuation<? super Unit> $completion) {
        // Passing true makes Room run the write on its transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfCatalogPreviewIssue.upsert(previewIssues);
                    // Committed only after the whole list is upserted; an exception skips this,
                    // and endTransaction rolls every row back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deletePreviewIssue(final String id, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePreviewIssue.acquire();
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
                    // Released in the outer finally, so the shared statement is reused even when
                    // the delete fails.
                    __preparedStmtOfDeletePreviewIssue.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getPreviewIssue(final String id, final Continuation<? super CatalogPreviewIssue> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM preview_issues WHERE id = ?", 1);
        _statement.bindString(1, id);
        return query(_statement, new RowsReader<CatalogPreviewIssue>() {
            @Override
            public CatalogPreviewIssue read(final Cursor _cursor) {
                // Only the first row is read; an empty cursor gives null.
                return _cursor.moveToFirst() ? readPreviewIssue(_cursor) : null;
            }
        }, $completion);
    }

    @Override
    public Object getAllPreviewIssues(final Continuation<? super List<CatalogPreviewIssue>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM preview_issues", 0);
        return query(_statement, new RowsReader<List<CatalogPreviewIssue>>() {
            @Override
            public List<CatalogPreviewIssue> read(final Cursor _cursor) {
                // Sized to the row count; an empty table gives an empty list.
                final List<CatalogPreviewIssue> _result = new ArrayList<CatalogPreviewIssue>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    _result.add(readPreviewIssue(_cursor));
                }
                return _result;
            }
        }, $completion);
    }

    /**
     * Turns an open cursor into a query's result, so both reads share the cursor and statement
     * handling in query.
     */
    private interface RowsReader<T> {
        T read(Cursor cursor);
    }

    private <T> Object query(final RoomSQLiteQuery _statement, final RowsReader<T> reader,
            final Continuation<? super T> $completion) {
        // Room cancels this signal when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<T>() {
            @Override
            public T call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The reader runs while the cursor is open; whatever it returns or throws, the
                    // finally closes the cursor and releases the pooled statement, so each
                    // statement serves one query only.
                    return reader.read(_cursor);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Maps the current row, so the cursor must already be on a row; column indexes are looked up
     * by name for each row.
     */
    private static CatalogPreviewIssue readPreviewIssue(final Cursor _cursor) {
        return new CatalogPreviewIssue(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "version")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "issueId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId")));
    }
}
