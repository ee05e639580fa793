package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.raltalor.purple.android.commons.persistence.DatabaseMigrations

/**
 * Updates the definition of the `id` column of the bookmarks table.
 */
object ValidateBookmarkIdMigration : Migration(25, 26) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Later migrations read id with getString, so they depend on this column being TEXT.
        val info = DatabaseMigrations.forTable("bookmarks")
            .changeColumn("id", "TEXT", true, 1)
        info.execute(database)
    }
}
