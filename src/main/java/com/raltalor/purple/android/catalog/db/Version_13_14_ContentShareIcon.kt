/*
 * Being an object, this single shared instance stands for the 13-to-14 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 13 to 14. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_13_14_ContentShareIcon : DatabaseMigration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
