/*
 * Migrates bookmarks from schema 23 to 24. It adds the created and legacy columns, marks every
 * existing row as legacy, and moves title and section values for two presenter types. It then
 * fills created from thumbnail files, but only for rows whose thumbnail file exists; all other
 * rows keep NULL.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

object AddCreatedTimestampMigration : Migration(23, 24) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN created INTEGER;")
        // Bestehende bookmarks (also bei dieser Migration alle) sind alte Bookmarks
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN legacy INTEGER NOT NULL DEFAULT 0;")
        // The DEFAULT 0 only covers rows inserted after this migration, so existing rows need this
        // explicit update.
        db.execSQL("UPDATE bookmarks SET `legacy` = '1';")
        // "title" und "section" je nach Presenter anpassen
        db.execSQL("UPDATE bookmarks SET `title` = `section` WHERE `presenter` = 'ChannelContentPresenter';")
        // This must run after the title update. A channel row with section Sport and content_name
        // Daily ends with title Sport and section Daily; in the reverse order both would be Daily.
        db.execSQL("UPDATE bookmarks SET `section` = `content_name` WHERE `presenter` = 'ChannelContentPresenter';")
        db.execSQL("UPDATE bookmarks SET `section` = `content_name` WHERE `presenter` = 'KioskContentPresenter';")
        // `created` anhand des thumbnail-pfads setzen, nur bei vorhandenen thumbnails
        db.query("SELECT * FROM bookmarks;").use { query ->
            while (query.moveToNext()) {
                val id = query.getLong(query.getColumnIndexOrThrow("id"))
                val path = query.getColumnIndexOrThrow("thumbnail_path")
                val thumbnailPath = if (query.isNull(path)) null else query.getString(path)
                if (!thumbnailPath.isNullOrBlank()) {
                    val thumbnailFile = File(thumbnailPath)
                    if (thumbnailFile.exists()) {
                        // The value is in milliseconds since the epoch and is written into the SQL
                        // as an inline integer literal.
                        val lastModified = thumbnailFile.lastModified()
                        db.execSQL("UPDATE bookmarks SET `created` = $lastModified WHERE `id` = $id;")
                    }
                }
            }
        }
    }
}
