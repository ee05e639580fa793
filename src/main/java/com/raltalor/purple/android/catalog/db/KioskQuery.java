/*
 * Runs a SELECT with one string parameter against a RoomDatabase and maps each cursor row through
 * a RowReader. first then reduces that list to its head. The column helpers find columns by name,
 * and string and nullableInt turn SQL NULL into Java null.
 */
package com.raltalor.purple.android.catalog.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocking one-argument reads of the kiosk.db DAOs.
 */
final class KioskQuery {
    /**
     * Called once per row with the cursor already positioned on that row. It should only read
     * columns, because list moves the cursor itself.
     */
    interface RowReader<T> {
        T read(Cursor cursor);
    }

    private KioskQuery() {
    }

    static <T> List<T> list(final RoomDatabase db, final String sql, final String argument, final RowReader<T> reader) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindString(1, argument);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<T> _result = new ArrayList<T>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(reader.read(_cursor));
            }
            return _result;
        } finally {
            // Runs even when a reader throws. release returns the statement to RoomSQLiteQuery's
            // shared pool, so the statement must not be used after this.
            _cursor.close();
            _statement.release();
        }
    }

    static <T> T first(final RoomDatabase db, final String sql, final String argument, final RowReader<T> reader) {
        final List<T> _rows = list(db, sql, argument, reader);
        // Every matching row is still read and mapped. The callers query by primary key, so at
        // most one row comes back.
        return _rows.isEmpty() ? null : _rows.get(0);
    }

    static String string(final Cursor cursor, final String column) {
        // Throws when the column is missing from the result instead of returning -1.
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(_index) ? null : cursor.getString(_index);
    }

    static long number(final Cursor cursor, final String column) {
        // Has no NULL check, unlike string and nullableInt, so it is meant for NOT NULL columns.
        return cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    static Integer nullableInt(final Cursor cursor, final String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(_index) ? null : cursor.getInt(_index);
    }
}
