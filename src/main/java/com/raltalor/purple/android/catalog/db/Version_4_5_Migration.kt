/*
 * Being an object, this single shared instance stands for the 4-to-5 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 4 to 5. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_4_5_Migration : DatabaseMigration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
