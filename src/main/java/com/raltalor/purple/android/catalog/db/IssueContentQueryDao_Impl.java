/*
 * Looks up content bundle rows of kiosk.db by issue id or by section id. Each query goes to
 * KioskQuery.list with its SQL, its single argument, and readContentBundle as the mapper from a
 * row to a ContentBundleData.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.nullableInt;
import static com.raltalor.purple.android.catalog.db.KioskQuery.number;
import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.List;

import kioskmodel.ContentBundleData;

/**
 * Room implementation of {@link IssueContentQueryDao} on the {@code content_bundles} table of
 * kiosk.db.
 */
public final class IssueContentQueryDao_Impl implements IssueContentQueryDao {
    private final RoomDatabase __db;

    public IssueContentQueryDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<ContentBundleData> findByIssueId(final String issueId) {
        // All columns are selected, and readContentBundle then picks the ones it needs by name.
        return KioskQuery.list(__db, "SELECT * FROM content_bundles WHERE issue_id = ?", issueId,
                IssueContentQueryDao_Impl::readContentBundle);
    }

    @Override
    public List<ContentBundleData> findBySectionId(final String sectionId) {
        return KioskQuery.list(__db, "SELECT * FROM content_bundles WHERE section_id = ?", sectionId,
                IssueContentQueryDao_Impl::readContentBundle);
    }

    /**
     * Reads the same five columns as assets plus number_of_pages, which is read with nullableInt
     * instead of number. The arguments must stay in the order of the ContentBundleData
     * constructor.
     */
    private static ContentBundleData readContentBundle(final Cursor _cursor) {
        return new ContentBundleData(
                string(_cursor, "id"),
                string(_cursor, "url"),
                number(_cursor, "size"),
                string(_cursor, "issue_id"),
                string(_cursor, "section_id"),
                nullableInt(_cursor, "number_of_pages"));
    }
}
