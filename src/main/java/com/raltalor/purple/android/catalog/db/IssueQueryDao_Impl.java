/*
 * Reads one issues row by primary key through KioskQuery.first and maps each column, in
 * constructor order, into an IssueData. IssueQueryDao's ContentPackageId overload unwraps the id
 * and calls this method, so both entry points share one query.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.number;
import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import androidx.room.RoomDatabase;

import kioskmodel.IssueData;

/**
 * Room implementation of {@link IssueQueryDao} on the {@code issues} table of kiosk.db.
 */
public final class IssueQueryDao_Impl extends IssueQueryDao {
    private final RoomDatabase __db;

    public IssueQueryDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public IssueData findById(final String id) {
        // Returns null when no row matches. A flag column becomes true for any non-zero value, so
        // 0 gives false while 1 or 2 give true. Nullable text columns such as title and checksum
        // come through as null.
        return KioskQuery.first(__db, "SELECT * FROM issues WHERE id = ?", id, _cursor -> new IssueData(
                string(_cursor, "id"),
                (int) number(_cursor, "version"),
                string(_cursor, "title"),
                string(_cursor, "cover_url"),
                string(_cursor, "directory"),
                number(_cursor, "size"),
                number(_cursor, "timestamp"),
                string(_cursor, "checksum"),
                number(_cursor, "is_free") != 0,
                number(_cursor, "is_archived") != 0,
                number(_cursor, "is_locked") != 0,
                number(_cursor, "is_hidden") != 0,
                number(_cursor, "is_preview") != 0,
                string(_cursor, "publication_id"),
                string(_cursor, "alias")));
    }
}
