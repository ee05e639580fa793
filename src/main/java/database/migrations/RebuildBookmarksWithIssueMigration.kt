/*
 * Rebuilds bookmarks for schema 31 with a rename, create, copy and drop sequence, chiefly to turn
 * content_id into issue_id. The INSERT ... SELECT copy keeps every other column and value
 * unchanged. The temporary table is dropped only after the copy has run.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RebuildBookmarksWithIssueMigration : Migration(30, 31) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Renaming first frees the name bookmarks for the new definition, and bookmarks_pre31
        // holds the rows until they are copied.
        val bookmarkRename = "ALTER TABLE bookmarks RENAME TO bookmarks_pre31"
        database.execSQL(bookmarkRename)

        // No column here has a DEFAULT, so every NOT NULL column (id, issue_type, legacy,
        // sharingEnabled, customData) must take its value from the old table. Earlier migrations
        // gave these columns defaults, so old rows already hold values.
        val bookmarkCreate = "CREATE TABLE `bookmarks` (" +
            "`id` TEXT NOT NULL, " +
            "`issue_id` TEXT, " +
            "`content_name` TEXT, " +
            "`issue_type` TEXT NOT NULL, " +
            "`section` TEXT, " +
            "`title` TEXT, " +
            "`page` INTEGER, " +
            "`page_label` TEXT, " +
            "`note` TEXT, " +
            "`thumbnail_path` TEXT, " +
            "`presenter` TEXT, " +
            "`state` BLOB, " +
            "`created` INTEGER, " +
            "`legacy` INTEGER NOT NULL, " +
            "`pageId` TEXT, " +
            "`pageAlias` TEXT, " +
            "`sharingEnabled` INTEGER NOT NULL, " +
            "`sharingText` TEXT, " +
            "`sharingUrl` TEXT, " +
            "`customData` TEXT NOT NULL, " +
            "PRIMARY KEY(`id`)" +
            ")"
        database.execSQL(bookmarkCreate)

        // The select list pairs with the insert list by position. Its second entry maps content_id
        // to issue_id, and every other name maps to itself. A new column must be added to both
        // lists in the same place.
        val bookmarkInsert = "INSERT INTO bookmarks(" +
            "`id`" +
            ", `issue_id`" +
            ", `content_name`" +
            ", `issue_type`" +
            ", `section`" +
            ", `title`" +
            ", `page`" +
            ", `page_label`" +
            ", `note`" +
            ", `thumbnail_path`" +
            ", `presenter`" +
            ", `state`" +
            ", `created`" +
            ", `legacy`" +
            ", `pageId`" +
            ", `pageAlias`" +
            ", `sharingEnabled`" +
            ", `sharingText`" +
            ", `sharingUrl`" +
            ", `customData`" +
            ") " +
            "SELECT " +
            "`id`" +
            ", `content_id`" +
            ", `content_name`" +
            ", `issue_type`" +
            ", `section`" +
            ", `title`" +
            ", `page`" +
            ", `page_label`" +
            ", `note`" +
            ", `thumbnail_path`" +
            ", `presenter`" +
            ", `state`" +
            ", `created`" +
            ", `legacy`" +
            ", `pageId`" +
            ", `pageAlias`" +
            ", `sharingEnabled`" +
            ", `sharingText`" +
            ", `sharingUrl`" +
            ", `customData`" +
            " FROM bookmarks_pre31;"
        database.execSQL(bookmarkInsert)

        // After the drop, the pre-31 data exists only in the new table.
        database.execSQL("DROP TABLE bookmarks_pre31")
    }
}
