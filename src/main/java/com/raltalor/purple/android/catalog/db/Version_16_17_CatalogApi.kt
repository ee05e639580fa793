/*
 * Being an object, this single shared instance stands for the 16-to-17 step, and its migrate body
 * issues no SQL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrades kiosk.db from schema 16 to 17. Nothing in the code tells what this step changed in the
 * tables that KioskDatabase reads, so it leaves them as they are.
 */
internal object Version_16_17_CatalogApi : DatabaseMigration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
