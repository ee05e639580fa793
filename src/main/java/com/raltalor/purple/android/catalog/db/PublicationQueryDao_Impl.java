/*
 * Looks up one publication by id through KioskQuery.first and builds PublicationData from its id
 * and name columns. Returns null when the table has no such row.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import androidx.room.RoomDatabase;

import kioskmodel.PublicationData;

/**
 * Room implementation of {@link PublicationQueryDao} on the {@code publications} table of kiosk.db.
 */
public final class PublicationQueryDao_Impl implements PublicationQueryDao {
    private final RoomDatabase __db;

    public PublicationQueryDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public PublicationData findById(final String id) {
        // Both columns are NOT NULL in the schema, so string() gives non-null values for any
        // stored row.
        return KioskQuery.first(__db, "SELECT * FROM publications WHERE id = ?", id,
                _cursor -> new PublicationData(string(_cursor, "id"), string(_cursor, "name")));
    }
}
