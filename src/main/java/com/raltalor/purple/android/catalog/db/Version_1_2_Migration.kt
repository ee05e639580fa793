/*
 * Being an object, this single shared instance stands for the 1-to-2 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 1 to 2. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_1_2_Migration : DatabaseMigration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
