/*
 * Declares the step from schema 5 to schema 6 through DatabaseMigration; migrate is handed the
 * open database and runs no statement on it.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 5 to 6. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_5_6_Migration : DatabaseMigration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
