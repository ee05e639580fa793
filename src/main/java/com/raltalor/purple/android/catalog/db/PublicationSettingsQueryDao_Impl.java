/*
 * Reads every metadata row whose owner_id equals the given id and maps each one to a
 * PublicationMetadata through one shared row reader. Issue and publication lookups run the same
 * query, so the id alone decides whose rows come back.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.List;

import kioskmodel.PublicationMetadata;

/**
 * Room implementation of {@link PublicationSettingsQueryDao} on the {@code metadata} table of
 * kiosk.db.
 */
public final class PublicationSettingsQueryDao_Impl implements PublicationSettingsQueryDao {
    private final RoomDatabase __db;

    public PublicationSettingsQueryDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<PublicationMetadata> findIssueMetadata(final String issueId) {
        // An owner with no rows gives an empty list, not null.
        return KioskQuery.list(__db, "SELECT * FROM metadata WHERE owner_id = ?", issueId,
                PublicationSettingsQueryDao_Impl::readMetadata);
    }

    @Override
    public List<PublicationMetadata> findPublicationMetadata(final String publicationId) {
        return KioskQuery.list(__db, "SELECT * FROM metadata WHERE owner_id = ?", publicationId,
                PublicationSettingsQueryDao_Impl::readMetadata);
    }

    /**
     * value is nullable in the schema, so it may be null, while owner_id and name never are for a
     * stored row.
     */
    private static PublicationMetadata readMetadata(final Cursor _cursor) {
        return new PublicationMetadata(string(_cursor, "owner_id"), string(_cursor, "name"), string(_cursor, "value"));
    }
}
