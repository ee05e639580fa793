/*
 * Adds an integer number_of_pages column to content_bundles, so existing rows read 0; the base
 * class is given the numbers 6 and 7.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object AddContentBundlePageCountMigration : DatabaseMigration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0;",
                "content_bundles",
                "number_of_pages"
            )
        )
    }
}
