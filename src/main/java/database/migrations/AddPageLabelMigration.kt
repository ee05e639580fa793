package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema 11 to 12; existing rows get NULL in page_label.
 */
object AddPageLabelMigration : Migration(11, 12) {
    /**
     * Adds the column "page_label" to the bookmarks table.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        val query = ("ALTER TABLE bookmarks"
            + " ADD COLUMN page_label TEXT;")

        database.execSQL(query);
    }
}
