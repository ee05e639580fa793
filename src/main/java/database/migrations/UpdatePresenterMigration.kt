/*
 * Renames two obsolete presenter values in bookmarks in place; rows with any other presenter are
 * unchanged.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object UpdatePresenterMigration : Migration(21, 22) {
    /**
     * Updates obsolete presenter names in database.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        val query = ("UPDATE bookmarks"
            + " SET presenter = 'ChannelContentPresenter'"
            + " WHERE presenter = 'ChannelPresenter'")
        // Later migrations match only the names ChannelContentPresenter and KioskContentPresenter,
        // so this update must run before them.
        db.execSQL(query);

        val query2 = ("UPDATE bookmarks"
            + " SET presenter = 'KioskContentPresenter'"
            + " WHERE presenter = 'StorytellingPresenter'")
        db.execSQL(query2);
    }
}
