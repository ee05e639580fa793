/*
 * Adds a TEXT column alias to issues; with no DEFAULT and no NOT NULL, every existing row holds
 * NULL in it.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object AddIssueAliasMigration : DatabaseMigration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s TEXT;",
                "issues",
                "alias"
            )
        )
    }
}
