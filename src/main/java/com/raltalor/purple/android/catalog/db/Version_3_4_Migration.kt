/*
 * Being an object, this single shared instance stands for the 3-to-4 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 3 to 4. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_3_4_Migration : DatabaseMigration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
