/*
 * Loads one sections row by id through KioskQuery.first and builds SectionData from it, or returns
 * null when there is no such row. SectionQueryDao's ContentPackageId overload forwards to this
 * method.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.number;
import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import androidx.room.RoomDatabase;

import kioskmodel.SectionData;

/**
 * Room implementation of {@link SectionQueryDao} on the {@code sections} table of kiosk.db.
 */
public final class SectionQueryDao_Impl extends SectionQueryDao {
    private final RoomDatabase __db;

    public SectionQueryDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public SectionData findById(final String id) {
        // version is read as a long and narrowed to int. title and issue_id may be null, while id
        // and publication_id are NOT NULL.
        return KioskQuery.first(__db, "SELECT * FROM sections WHERE id = ?", id, _cursor -> new SectionData(
                string(_cursor, "id"),
                (int) number(_cursor, "version"),
                string(_cursor, "title"),
                string(_cursor, "issue_id"),
                string(_cursor, "publication_id")));
    }
}
