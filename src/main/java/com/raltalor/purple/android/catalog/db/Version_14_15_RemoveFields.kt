/*
 * Being an object, this single shared instance stands for the 14-to-15 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 14 to 15. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_14_15_RemoveFields : DatabaseMigration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
