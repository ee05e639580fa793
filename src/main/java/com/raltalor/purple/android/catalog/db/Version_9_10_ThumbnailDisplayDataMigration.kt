/*
 * Declares the step from schema 9 to schema 10 through DatabaseMigration; migrate is handed the
 * open database and issues no SQL against it.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 9 to 10. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_9_10_ThumbnailDisplayDataMigration : DatabaseMigration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
