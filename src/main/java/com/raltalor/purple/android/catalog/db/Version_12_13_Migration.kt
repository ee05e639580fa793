/*
 * Being an object, this single shared instance stands for the 12-to-13 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 12 to 13. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_12_13_Migration : DatabaseMigration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
