/*
 * Being an object, this single shared instance stands for the 11-to-12 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 11 to 12. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_11_12_Migration : DatabaseMigration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
