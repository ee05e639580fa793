/*
 * Stores, reads and deletes bookmark rows of the bookmarks table for suspending callers. Every
 * public method hands a Callable to CoroutinesRoom.execute, so the SQL runs off the caller's
 * thread. Writes use statements built once in the constructor, while each read acquires its own
 * RoomSQLiteQuery. Rows go out through the insertion adapter's bind and come back through
 * readBookmark. The two must agree on column names and on how nulls, booleans and the custom data
 * map are stored.
 */
package com.raltalor.purple.android.bookmarks;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link BookmarkDao} on the {@code bookmarks} table.
 */
public final class BookmarkDao_Impl implements BookmarkDao {
    private final RoomDatabase __db;

    /**
     * Holds the compiled INSERT OR REPLACE and binds one Bookmark into it on each insert call.
     */
    private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

    /**
     * Turns the customData map into the text kept in the NOT NULL customData column, and turns it
     * back in readBookmark.
     */
    private final BookmarkConverters __bookmarkConverters = new BookmarkConverters();

    /**
     * One compiled delete-by-id statement, borrowed with acquire and handed back with release in
     * executeDelete.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmarksForIssue;

    public BookmarkDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
            @Override
            protected String createQuery() {
                // REPLACE: saving a bookmark with a known id overwrites the stored row.
                return "INSERT OR REPLACE INTO `bookmarks` (`id`,`issue_id`,`content_name`,`issue_type`,`section`,`title`,`page`,`page_label`,`note`,`thumbnail_path`,`presenter`,`state`,`created`,`legacy`,`pageId`,`pageAlias`,`sharingEnabled`,`sharingText`,`sharingUrl`,`customData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds positions 1 to 20 in the order of the column list above, so moving a column
            // there means moving its bind here. id, issue_type and customData are NOT NULL columns
            // and are bound directly; the other text columns go through bindNullable.
            @Override
            protected void bind(final SupportSQLiteStatement statement, final Bookmark entity) {
                statement.bindString(1, entity.getId());
                bindNullable(statement, 2, entity.getIssueId());
                bindNullable(statement, 3, entity.getIssueName());
                statement.bindString(4, entity.getIssueType());
                bindNullable(statement, 5, entity.getSection());
                bindNullable(statement, 6, entity.getTitle());
                // A null page index becomes SQL NULL; otherwise the Int is widened to a long, so
                // page 12 is stored as 12.
                if (entity.getPageIndex() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPageIndex());
                }
                bindNullable(statement, 8, entity.getPageLabel());
                bindNullable(statement, 9, entity.getNote());
                bindNullable(statement, 10, entity.getThumbnailUrl());
                bindNullable(statement, 11, entity.getPresenter());
                if (entity.getState() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindBlob(12, entity.getState());
                }
                if (entity.getCreatedOn() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getCreatedOn());
                }
                // Booleans are stored as 1 or 0, and readBookmark turns any nonzero value back
                // into true.
                statement.bindLong(14, entity.getLegacy() ? 1 : 0);
                bindNullable(statement, 15, entity.getPageId());
                bindNullable(statement, 16, entity.getPageAlias());
                statement.bindLong(17, entity.getSharingEnabled() ? 1 : 0);
                bindNullable(statement, 18, entity.getSharingText());
                bindNullable(statement, 19, entity.getSharingUrl());
                // The converter has to yield a string, because the column is NOT NULL and is bound
                // with bindString.
                statement.bindString(20, __bookmarkConverters.customDataToString(entity.getCustomData()));
            }
        };
        this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM bookmarks WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteBookmarksForIssue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM bookmarks WHERE issue_id = ?";
            }
        };
    }

    /**
     * bindString does not take null, so a null value is bound as SQL NULL instead.
     */
    private static void bindNullable(final SupportSQLiteStatement statement, final int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * This list is empty because this DAO creates its BookmarkConverters itself instead of
     * receiving one through the database builder.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object saveBookmark(final Bookmark bookmark, final Continuation<? super Unit> $completion) {
        // With true, Room runs the Callable on its transaction executor. The explicit begin and
        // end below make the insert commit only if it returns normally.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfBookmark.insert(bookmark);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteBookmark(final String id, final Continuation<? super Integer> $completion) {
        // The result counts the removed rows; because id is the primary key, it is 0 or 1.
        return executeDelete(__preparedStmtOfDeleteBookmark, id, $completion);
    }

    @Override
    public Object deleteBookmarksForIssue(final String issueId, final Continuation<? super Integer> $completion) {
        // Removes every row whose issue_id matches, so the count can be any number, including 0.
        return executeDelete(__preparedStmtOfDeleteBookmarksForIssue, issueId, $completion);
    }

    /**
     * Runs a one-argument DELETE in its own transaction and returns the number of rows removed.
     */
    private Object executeDelete(final SharedSQLiteStatement statement, final String argument,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // acquire hands out the shared compiled statement, or a new one while the shared
                // one is in use. The argument is bound before the transaction starts, and release
                // in the outer finally returns the statement even when the delete throws.
                final SupportSQLiteStatement _stmt = statement.acquire();
                _stmt.bindString(1, argument);
                try {
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete returns how many rows the DELETE removed, and that
                        // number becomes the suspended result.
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    statement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getBookmarks(final Continuation<? super List<Bookmark>> $completion) {
        // Rows whose created is NULL come last: SQLite treats NULL as smaller than any value, and
        // DESC puts the largest first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks ORDER BY created DESC", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Bookmark>>() {
            @Override
            public List<Bookmark> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Sized from the row count so the list does not grow while it fills; an empty
                    // table gives an empty list, never null.
                    final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(readBookmark(_cursor));
                    }
                    return _result;
                } finally {
                    // On every path the cursor is closed first and then the query goes back to
                    // Room's pool; _statement must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getBookmark(final String id, final Continuation<? super Bookmark> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE id = ?", 1);
        _statement.bindString(1, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Bookmark>() {
            @Override
            public Bookmark call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // moveToFirst is false when no row has this id, which yields null; because id
                    // is the primary key, at most one row can match.
                    return _cursor.moveToFirst() ? readBookmark(_cursor) : null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Maps the cursor's current row without moving the cursor. Columns are found by name, so the
     * SELECT * column order does not matter, but a missing column throws. page, state and created
     * are checked with isNull first, so a stored NULL stays null instead of reading as a number.
     */
    private Bookmark readBookmark(final Cursor _cursor) {
        final int _page = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
        final int _state = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _created = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        return new Bookmark(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                readString(_cursor, "issue_id"),
                readString(_cursor, "content_name"),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "issue_type")),
                readString(_cursor, "section"),
                readString(_cursor, "title"),
                _cursor.isNull(_page) ? null : _cursor.getInt(_page),
                readString(_cursor, "page_label"),
                readString(_cursor, "note"),
                readString(_cursor, "thumbnail_path"),
                readString(_cursor, "presenter"),
                _cursor.isNull(_state) ? null : _cursor.getBlob(_state),
                _cursor.isNull(_created) ? null : _cursor.getLong(_created),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "legacy")) != 0,
                readString(_cursor, "pageId"),
                readString(_cursor, "pageAlias"),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sharingEnabled")) != 0,
                readString(_cursor, "sharingText"),
                readString(_cursor, "sharingUrl"),
                __bookmarkConverters.stringToCustomData(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "customData"))));
    }

    /**
     * Looks the column up by name and returns null for SQL NULL.
     */
    private static String readString(final Cursor _cursor, final String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
        return _cursor.isNull(_index) ? null : _cursor.getString(_index);
    }
}
