/*
 * Rewrites each bookmark's content_id through ContentPackageId.fromValue. It reads all rows with a
 * cursor and updates each converted row by its text id.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import issues.ContentPackageId

/**
 * Derives the new content id from the stored one and stores it in the content_id column.
 */
object UpdateContentIdMigration : Migration(27, 28) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // update nur wenn bereits eine id vorhanden ist
        database.query("SELECT * FROM bookmarks;").use { query ->
            while (query.moveToNext()) {
                val bookmarkIdColumn = query.getColumnIndexOrThrow("id")
                val bookmarkId: String = query.getString(bookmarkIdColumn)
                val contentIdColumn = query.getColumnIndexOrThrow("content_id")
                val oldContentId: String? =
                    if (query.isNull(contentIdColumn)) null else query.getString(contentIdColumn)
                // Rows with a NULL or blank content_id are left untouched, so fromValue is never
                // called with an empty value.
                if (!oldContentId.isNullOrBlank()) {
                    val newContentId = ContentPackageId.fromValue(oldContentId)
                    val updateQuery = ("UPDATE bookmarks "
                        + "SET `content_id` = ? "
                        + "WHERE `id` = ?;")
                    // Both values are bound as arguments, and the converted id is stored in its
                    // toString form.
                    database.execSQL(updateQuery, arrayOf<Any?>(newContentId.toString(), bookmarkId))
                }
            }
        }
    }
}
