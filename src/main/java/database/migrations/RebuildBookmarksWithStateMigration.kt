/*
 * Rebuilds bookmarks for schema 29. It renames the table to bookmarks_pre29, creates a new
 * definition with a text primary key and a state BLOB column, copies all rows under the same
 * column names and drops the old table. The steps must run in this order, and the drop runs only
 * after the copy has finished.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RebuildBookmarksWithStateMigration : Migration(28, 29) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val bookmarkRename = ("ALTER TABLE bookmarks"
            + " RENAME TO bookmarks_pre29")
        database.execSQL(bookmarkRename)
        // Each column added by earlier migrations appears again here, but without its DEFAULT
        // clause, so later inserts must supply legacy, sharingEnabled and customData themselves.
        val bookmarkCreate = ("CREATE TABLE `bookmarks` (`id` TEXT NOT NULL, "
            + "`content_id` TEXT, "
            + "`content_name` TEXT, "
            + "`section` TEXT, "
            + "`title` TEXT, "
            + "`page` INTEGER, "
            + "`page_label` TEXT, "
            + "`note` TEXT, "
            + "`thumbnail_path` TEXT, "
            + "`presenter` TEXT, "
            + "`state` BLOB, "
            + "`created` INTEGER, "
            + "`legacy` INTEGER NOT NULL, "
            + "`pageId` TEXT, "
            + "`pageAlias` TEXT, "
            + "`sharingEnabled` INTEGER NOT NULL, "
            + "`sharingText` TEXT, "
            + "`sharingUrl` TEXT, "
            + "`customData` TEXT NOT NULL, "
            + "PRIMARY KEY(`id`))")
        database.execSQL(bookmarkCreate)
        // Every name maps to itself, so the copy keeps ids and values unchanged. A duplicate or
        // NULL id in the old table makes this insert fail against the text primary key.
        val bookmarkInsert = ("INSERT INTO bookmarks(`id`"
            + ", `content_id`"
            + ", `content_name`"
            + ", `section`"
            + ", `title`"
            + ", `page`"
            + ", `page_label`"
            + ", `note`"
            + ", `thumbnail_path`"
            + ", `presenter`"
            + ", `state`"
            + ", `created`"
            + ", `legacy`"
            + ", `pageId`"
            + ", `pageAlias`"
            + ", `sharingEnabled`"
            + ", `sharingText`"
            + ", `sharingUrl`"
            + ", `customData`"
            + ") "
            + "SELECT "
            + "`id`"
            + ", `content_id`"
            + ", `content_name`"
            + ", `section`"
            + ", `title`"
            + ", `page`"
            + ", `page_label`"
            + ", `note`"
            + ", `thumbnail_path`"
            + ", `presenter`"
            + ", `state`"
            + ", `created`"
            + ", `legacy`"
            + ", `pageId`"
            + ", `pageAlias`"
            + ", `sharingEnabled`"
            + ", `sharingText`"
            + ", `sharingUrl`"
            + ", `customData`"
            + " FROM bookmarks_pre29;")
        database.execSQL(bookmarkInsert)
        database.execSQL("DROP TABLE bookmarks_pre29")
    }
}
