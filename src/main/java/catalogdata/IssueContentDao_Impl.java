/*
 * Implements the issue_contents access on a RoomDatabase: the constructor builds every SQL string
 * and binder once, and each method then runs one of them. Upserts and deletes go through
 * CoroutinesRoom inside a database transaction, so a batch is committed whole or rolled back.
 * Reads run outside a transaction and rebuild rows from the cursor through the shared converter.
 * The blocking insert maps an IssueContentEntity onto the same columns and lets SQL look up the
 * version in the issues or sections table. Every pooled statement or cursor a call takes is
 * released or closed in a finally block.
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

import catalogmodel.IssueContentEntity;

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link IssueContentDao} on the {@code issue_contents} table.
 */
public final class IssueContentDao_Impl implements IssueContentDao {
    private final RoomDatabase __db;

    /**
     * One converter serves every bind and read, turning the content type into the text stored in
     * contentType and back.
     */
    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    private final EntityUpsertionAdapter<CatalogIssueContentRelation> __upsertionAdapterOfContent;

    private final EntityInsertionAdapter<IssueContentEntity> __insertionAdapterOfIssueContentEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteIssueContents;

    public IssueContentDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Pairs a plain INSERT with an UPDATE; the upsertion adapter runs the UPDATE for an entity
        // whose INSERT fails on a key conflict, so existing rows are changed in place rather than
        // replaced.
        this.__upsertionAdapterOfContent = new EntityUpsertionAdapter<CatalogIssueContentRelation>(new EntityInsertionAdapter<CatalogIssueContentRelation>(__db) {
            @Override
            protected String createQuery() {
                // Placeholders 1 to 6 follow the column list, which is the order bindContent
                // fills.
                return "INSERT INTO `issue_contents` (`issueId`,`contentId`,`version`,`contentType`,`url`,`contentLength`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogIssueContentRelation entity) {
                bindContent(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<CatalogIssueContentRelation>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE `issue_contents` SET `issueId` = ?,`contentId` = ?,`version` = ?,`contentType` = ?,`url` = ?,`contentLength` = ? WHERE `issueId` = ? AND `contentId` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogIssueContentRelation entity) {
                bindContent(statement, entity);
                // The SET part takes bindContent's six values; positions 7 and 8 feed the WHERE,
                // which selects the row to change by issueId and contentId.
                statement.bindString(7, entity.getIssueId());
                statement.bindString(8, entity.getContentId());
            }
        });
        // Compiled once and reused across delete calls through acquire and release.
        this.__preparedStmtOfDeleteIssueContents = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM issue_contents WHERE issueId = ?";
            }
        };
        // A kiosk.db content package: its owner (issue, else section) is the row's issueId, and it
        // takes the owner's version.
        this.__insertionAdapterOfIssueContentEntity = new EntityInsertionAdapter<IssueContentEntity>(__db) {
            @Override
            protected String createQuery() {
                // Numbered parameters let ?1 appear three times: once as issueId and twice as the
                // id looked up for the version. The version is the issue's, else the section's,
                // else 0; for example, with no issue 's1' and a section 's1' at version 4, the row
                // gets version 4. OR IGNORE skips a row that conflicts with one already stored
                // instead of failing.
                return "INSERT OR IGNORE INTO `issue_contents` (`issueId`,`contentId`,`version`,`contentType`,`url`,`contentLength`) VALUES (?1,?2,COALESCE((SELECT `version` FROM `issues` WHERE `id` = ?1),(SELECT `version` FROM `sections` WHERE `id` = ?1),0),?3,?4,?5)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueContentEntity entity) {
                // The owner is the issue when getIssueId is set, otherwise the section, so
                // section-level packages are stored under the section id in the issueId column.
                statement.bindString(1, entity.getIssueId() != null ? entity.getIssueId() : entity.getSectionId());
                statement.bindString(2, entity.getId());
                // Binds 3 to 5 fill ?3 to ?5, which sit after the COALESCE in the VALUES list:
                // contentType, url and contentLength.
                statement.bindString(3, __catalogTypeConverters.contentTypeToString(entity.getType()));
                statement.bindString(4, entity.getUrl());
                statement.bindLong(5, entity.getSize());
            }
        };
    }

    /**
     * Fills positions 1 to 6 in the column order shared by the INSERT and the UPDATE SET list, so
     * both statements stay in step when a column changes.
     */
    private void bindContent(final SupportSQLiteStatement statement, final CatalogIssueContentRelation entity) {
        statement.bindString(1, entity.getIssueId());
        statement.bindString(2, entity.getContentId());
        statement.bindLong(3, entity.getVersion());
        statement.bindString(4, __catalogTypeConverters.contentTypeToString(entity.getContentType()));
        statement.bindString(5, entity.getUrl());
        statement.bindLong(6, entity.getContentLength());
    }

    /**
     * Empty: the converter is created by this class itself, so none has to be provided to the
     * database builder.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object saveIssueContents(final List<CatalogIssueContentRelation> contents,
            final Continuation<? super Unit> $completion) {
        // Passing true makes Room run the callable on its transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfContent.upsert(contents);
                    // Marking success before endTransaction commits; if upsert throws, this is
                    // skipped and endTransaction rolls the whole list back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteIssueContents(final String issueId, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssueContents.acquire();
                _stmt.bindString(1, issueId);
                try {
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the count of deleted rows, which becomes the
                        // method's result.
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally, so the statement goes back for reuse even
                    // when the delete or the transaction fails.
                    __preparedStmtOfDeleteIssueContents.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getIssueContents(final String issueId,
            final Continuation<? super List<CatalogIssueContentRelation>> $completion) {
        // Taken from Room's query pool with one argument slot, and released only after the cursor
        // is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM issue_contents WHERE issueId = ?", 1);
        _statement.bindString(1, issueId);
        // Room cancels this signal if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CatalogIssueContentRelation>>() {
            @Override
            public List<CatalogIssueContentRelation> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are resolved once, before the loop; getColumnIndexOrThrow
                    // fails if the result lacks a column.
                    final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
                    final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
                    // Sized to the row count; no matching rows give an empty list, never null.
                    final List<CatalogIssueContentRelation> _result = new ArrayList<CatalogIssueContentRelation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new CatalogIssueContentRelation(
                                _cursor.getString(_cursorIndexOfIssueId),
                                _cursor.getString(_cursorIndexOfContentId),
                                _cursor.getInt(_cursorIndexOfVersion),
                                __catalogTypeConverters.stringToContentType(_cursor.getString(_cursorIndexOfContentType)),
                                _cursor.getString(_cursorIndexOfUrl),
                                _cursor.getLong(_cursorIndexOfContentLength)));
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
    public void insert(final IssueContentEntity content) {
        // Rejects a call made from a coroutine context inherited from a suspending transaction,
        // where this blocking write would run outside that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The single INSERT commits on success, and an ignored conflict still counts as
            // success.
            __insertionAdapterOfIssueContentEntity.insert(content);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
