/*
 * Adds page and sharing columns to bookmarks for schema 25.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AddSharingColumnsMigration : Migration(24, 25) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Zusätzliche Spalten in Bookmarks
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN pageId TEXT;")
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN pageAlias TEXT;")
        // A NOT NULL column added by ALTER TABLE needs a default, so existing rows get 0; the
        // other new columns start as NULL.
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN sharingEnabled INTEGER NOT NULL DEFAULT 0;")
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN sharingText TEXT;")
        db.execSQL("ALTER TABLE bookmarks ADD COLUMN sharingUrl TEXT;")
    }
}
