package com.raltalor.purple.android.catalog.db

import L0.g_2

/**
 * Upgrades schema version 7 to 8; existing issues get a null alias.
 */
internal object AddIssueAliasMigration : DatabaseMigration(7, 8) {
    override fun migrate(database: g_2) {
        database.t(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s TEXT;",
                "issues",
                "alias"
            )
        )
    }
}
