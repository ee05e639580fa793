/*
 * Being an object, this single shared instance stands for the 10-to-11 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 10 to 11. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_10_11_Migration : DatabaseMigration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
