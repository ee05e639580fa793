/*
 * Being an object, this single shared instance stands for the 2-to-3 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 2 to 3. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_2_3_Migration : DatabaseMigration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
