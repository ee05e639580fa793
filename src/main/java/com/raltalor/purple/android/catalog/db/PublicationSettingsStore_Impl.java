/*
 * Fetches the toc_settings row for a publication and turns its nullable columns into
 * PublicationSettings, keeping SQL NULL as null rather than a default value.
 */
package com.raltalor.purple.android.catalog.db;

import static com.raltalor.purple.android.catalog.db.KioskQuery.nullableInt;
import static com.raltalor.purple.android.catalog.db.KioskQuery.string;

import androidx.room.RoomDatabase;

import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import kioskmodel.PublicationSettings;

/**
 * Room implementation of {@link PublicationSettingsStore} on the {@code toc_settings} table of
 * kiosk.db.
 */
public final class PublicationSettingsStore_Impl implements PublicationSettingsStore {
    private final RoomDatabase __db;

    public PublicationSettingsStore_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public PublicationSettings findById(final String publicationId) {
        return KioskQuery.first(__db, "SELECT * FROM toc_settings WHERE publication_id = ?", publicationId, _cursor -> {
            // nullableInt keeps three states: NULL stays null, 0 becomes false, and any other
            // integer, such as 1, becomes true.
            final Integer _pageLabelsEnabled = nullableInt(_cursor, "page_labels_enabled");
            // TocStyle.fromName runs only when a style is stored. A NULL style skips the
            // conversion and gives null.
            final String _style = string(_cursor, "style");
            return new PublicationSettings(
                    string(_cursor, "publication_id"),
                    _pageLabelsEnabled == null ? null : _pageLabelsEnabled != 0,
                    _style == null ? null : TocStyle.fromName(_style),
                    true);
        });
    }
}
