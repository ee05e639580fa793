/*
 * Moves schema 12 to 20 by renaming bookmarks and states to *_old tables, creating new tables with
 * snake_case columns and copying rows across with INSERT ... SELECT. Bookmarks are rebuilt before
 * states because the new states table references bookmarks(id). Foreign keys are switched off for
 * the whole swap and switched back on in finally.
 */
package database.migrations

import android.database.SQLException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Rebuilds the Bookmark and State table.
 */
object RebuildBookmarksMigration : Migration(12, 20) {
    /**
     * Recreates the Bookmark and State table and copies the existing rows into them under the
     * new column names.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        try {
            // Foreign keys are turned off so that renaming and refilling the referenced tables
            // does not trip foreign key checks partway through.
            db.execSQL("PRAGMA foreign_keys=OFF;");

            val bookmarkRename = ("ALTER TABLE bookmarks"
                + " RENAME TO bookmarks_old;")
            db.execSQL(bookmarkRename)

            val bookmarkCreate = ("CREATE TABLE `bookmarks` (`content_id` VARCHAR"
                + " , `content_name` VARCHAR"
                + " , `id` INTEGER PRIMARY KEY AUTOINCREMENT"
                + " , `note` VARCHAR"
                + " , `page` INTEGER"
                + " , `page_label` VARCHAR"
                + " , `presenter` VARCHAR"
                + " , `section` VARCHAR"
                + " , `thumbnail_path` VARCHAR"
                + " , `title` VARCHAR"
                + " );")
            db.execSQL(bookmarkCreate)

            // Columns are matched by position and renamed on the way: bookmarkId to id, issueId to
            // content_id, issueName to content_name, title to section and subtitle to title. The
            // presenter column is not copied and stays NULL.
            val bookmarkInsert = ("INSERT INTO bookmarks("
                + "`id`"
                + ", `content_id`"
                + ", `content_name`"
                + ", `section`"
                + ", `title`"
                + ", `page`"
                + ", `page_label`"
                + ", `note`"
                + ", `thumbnail_path`"
                + ") "
                + "SELECT "
                + "`bookmarkId`"
                + ", `issueId`"
                + ", `issueName`"
                + ", `title`"
                + ", `subtitle`"
                + ", `page`"
                + ", `page_label`"
                + ", `note`"
                + ", `thumbnail`"
                + " FROM bookmarks_old;")
            db.execSQL(bookmarkInsert)


            val stateRename = ("ALTER TABLE states"
                + " RENAME TO states_old;")
            db.execSQL(stateRename)

            val stateCreate = ("CREATE TABLE `states` (`bookmark_id` "
                + "bookmark_id INTEGER NOT NULL REFERENCES bookmarks(id) ON DELETE CASCADE"
                + " , `id` INTEGER PRIMARY KEY AUTOINCREMENT"
                + " , `state_name` VARCHAR NOT NULL"
                + " , `state_value` VARCHAR NOT NULL"
                + " );")
            db.execSQL(stateCreate)

            // stateId becomes id and bookmarkId becomes bookmark_id, so each state stays linked to
            // the same bookmark id copied above.
            val stateInsert = ("INSERT INTO states("
                + "`id`"
                + ", `state_name`"
                + ", `state_value`"
                + ", `bookmark_id`"
                + ") "
                + "SELECT "
                + "`stateId`"
                + ", `state_name`"
                + ", `state_value`"
                + ", `bookmarkId`"
                + " FROM states_old;")
            db.execSQL(stateInsert)
        } catch (e: SQLException) {
            // SQL failures are wrapped in an unchecked exception so that the migration aborts.
            throw RuntimeException(e);
        } finally {
            // Runs after both success and failure, so foreign key enforcement is never left
            // switched off.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
