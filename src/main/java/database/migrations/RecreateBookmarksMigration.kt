package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Recreates the bookmarks table. This is done by renaming the current table to a backup table,
 * creating the new table and copying the rows from the backup table into it.
 */
object RecreateBookmarksMigration : Migration(22, 23) {
    private const val TABLE_NAME = "bookmarks"
    /**
     * The backup table is named bookmarks_preroom and is kept after the copy.
     */
    private const val TABLE_NAME_BACKUP = TABLE_NAME + "_preroom"

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE $TABLE_NAME RENAME TO $TABLE_NAME_BACKUP;")
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `$TABLE_NAME` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content_id` TEXT, `content_name` TEXT, " +
                "`section` TEXT, `title` TEXT, `page` INTEGER NOT NULL, `page_label` TEXT, `note` TEXT, " +
                "`thumbnail_path` TEXT, `presenter` TEXT, `state` BLOB)"
        )
        // state is not copied and starts NULL. page is NOT NULL, so an old row with
        // NULL page makes this insert fail.
        db.execSQL(
            "INSERT INTO $TABLE_NAME(`id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`, `presenter`)\n" +
                "SELECT `id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`, `presenter`\n" +
                "FROM $TABLE_NAME_BACKUP;"
        )
    }
}
