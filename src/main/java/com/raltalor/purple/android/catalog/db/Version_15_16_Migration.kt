/*
 * Being an object, this single shared instance stands for the 15-to-16 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 15 to 16. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_15_16_Migration : DatabaseMigration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
