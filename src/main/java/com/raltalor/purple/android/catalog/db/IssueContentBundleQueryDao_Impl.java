/*
 * Looks up asset rows of kiosk.db by issue id or by section id. Each query goes to KioskQuery.list
 * with its SQL, its single argument, and readAsset as the mapper from a row to an AssetData.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.number;
import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.List;

import kioskmodel.AssetData;

/**
 * Room implementation of {@link IssueContentBundleQueryDao} on the {@code assets} table of kiosk.db.
 */
public final class IssueContentBundleQueryDao_Impl implements IssueContentBundleQueryDao {
    private final RoomDatabase __db;

    public IssueContentBundleQueryDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<AssetData> findByIssueId(final String issueId) {
        // All columns are selected, and readAsset then picks the ones it needs by name.
        return KioskQuery.list(__db, "SELECT * FROM assets WHERE issue_id = ?", issueId,
                IssueContentBundleQueryDao_Impl::readAsset);
    }

    @Override
    public List<AssetData> findBySectionId(final String sectionId) {
        return KioskQuery.list(__db, "SELECT * FROM assets WHERE section_id = ?", sectionId,
                IssueContentBundleQueryDao_Impl::readAsset);
    }

    /**
     * Reads the columns through KioskQuery's string and number helpers; the arguments must stay in
     * the order of the AssetData constructor.
     */
    private static AssetData readAsset(final Cursor _cursor) {
        return new AssetData(
                string(_cursor, "id"),
                string(_cursor, "url"),
                number(_cursor, "size"),
                string(_cursor, "issue_id"),
                string(_cursor, "section_id"));
    }
}
