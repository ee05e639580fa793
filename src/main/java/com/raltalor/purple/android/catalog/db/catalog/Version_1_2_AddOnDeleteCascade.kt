package com.raltalor.purple.android.catalog.db.catalog

import android.database.SQLException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

/**
 * Add on delete cascade modifier to issues and preview_issues tables.
 */
internal object Version_1_2_AddOnDeleteCascade : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // With enforcement off, dropping issues_old does not cascade into rows that still
            // point at it, and copied rows are not checked against parents.
            database.execSQL("PRAGMA foreign_keys=OFF;")

            migrateIssuesTable(database)

            // Runs after issues is rebuilt, because the new preview_issues table references
            // issues.
            migratePreviewIssuesTable(database)
        } catch (e: SQLException) {
            Logger.get().error(e) { "Error: ${e.message}" }

            // The wrap propagates the failure out of migrate, and the finally block still runs
            // before it leaves.
            throw RuntimeException(e)
        } finally {
            database.execSQL("PRAGMA foreign_keys=ON;")
        }
    }

    private fun migrateIssuesTable(database: SupportSQLiteDatabase) {
        Logger.get().debug { "migrateIssuesTable" }

        database.execSQL("ALTER TABLE `issues` RENAME TO `issues_old`;")
        database.execSQL("DROP INDEX IF EXISTS `index_issues_publicationId`;")
        // Same columns as before, now with ON DELETE CASCADE on publicationId: deleting a
        // publication deletes its issues.
        database.execSQL(
            "CREATE TABLE `issues` " +
                    "(`id` TEXT NOT NULL, " +
                    "`version` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`alias` TEXT, " +
                    "`externalId` TEXT, " +
                    "`contentLength` INTEGER NOT NULL, " +
                    "`publicationDate` INTEGER NOT NULL, " +
                    "`productId` TEXT, " +
                    "`isPurchasable` INTEGER NOT NULL, " +
                    "`isPurchased` INTEGER NOT NULL, " +
                    "`purchasedBy` TEXT NOT NULL, " +
                    "`isComingSoon` INTEGER NOT NULL, " +
                    "`deleteOnLogout` INTEGER NOT NULL, " +
                    "`properties` TEXT NOT NULL, " +
                    "`publicationId` TEXT NOT NULL, " +
                    "PRIMARY KEY(`id`), " +
                    "FOREIGN KEY(`publicationId`) " +
                    "REFERENCES `publications`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        database.execSQL("CREATE INDEX `index_issues_publicationId` ON `issues` (`publicationId`)")

        // Explicit column lists make the copy independent of column order; a NULL in any NOT NULL
        // column aborts the insert.
        database.execSQL(
            """
            INSERT INTO `issues`(`id`, `version`, `name`, `alias`, `externalId`, `contentLength`, `publicationDate`, `productId`, `isPurchasable`, `isPurchased`, `purchasedBy`, `isComingSoon`, `deleteOnLogout`, `properties`, `publicationId`)
            SELECT `id`, `version`, `name`, `alias`, `externalId`, `contentLength`, `publicationDate`, `productId`, `isPurchasable`, `isPurchased`, `purchasedBy`, `isComingSoon`, `deleteOnLogout`, `properties`, `publicationId`
            FROM `issues_old`
        """.trimIndent()
        )
        database.execSQL("DROP TABLE `issues_old`;")
    }

    private fun migratePreviewIssuesTable(database: SupportSQLiteDatabase) {
        Logger.get().debug { "migratePreviewIssuesTable" }

        database.execSQL("ALTER TABLE `preview_issues` RENAME TO `preview_issues_old`;")
        database.execSQL("DROP INDEX IF EXISTS `index_preview_issues_issueId`;")
        database.execSQL("DROP INDEX IF EXISTS `index_preview_issues_publicationId`;")
        // Two cascades: deleting either the parent issue or the parent publication removes the
        // preview row.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `preview_issues` " +
                    "(`id` TEXT NOT NULL, " +
                    "`version` INTEGER NOT NULL, " +
                    "`contentLength` INTEGER NOT NULL, " +
                    "`issueId` TEXT NOT NULL, " +
                    "`publicationId` TEXT NOT NULL, " +
                    "PRIMARY KEY(`id`), " +
                    "FOREIGN KEY(`issueId`) " +
                    "REFERENCES `issues`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE , " +
                    "FOREIGN KEY(`publicationId`) " +
                    "REFERENCES `publications`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_issueId` ON `preview_issues` (`issueId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_publicationId` ON `preview_issues` (`publicationId`)")
        database.execSQL(
            """
            INSERT INTO `preview_issues`(`id`, `version`, `contentLength`, `issueId`, `publicationId`)
            SELECT `id`, `version`, `contentLength`, `issueId`, `publicationId`
            FROM `preview_issues_old`
        """.trimIndent()
        )
        // Dropped last, after every row has been copied into the new table.
        database.execSQL("DROP TABLE `preview_issues_old`;")
    }
}
