/*
 * Adds a non-null issue_type column to bookmarks and derives each row's value from its presenter
 * name. It scans the rows with a cursor and updates them one at a time.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Sets default `ISSUE` for old bookmarks.
 */
object AddIssueTypeMigration : Migration(29, 30) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE bookmarks ADD COLUMN `issue_type` TEXT NOT NULL DEFAULT 'ISSUE'")

        // generate issue type based on old presenter class name
        database.query("SELECT id, presenter FROM bookmarks;").use { query ->
            while (query.moveToNext()) {
                val bookmarkIdColumn = query.getColumnIndexOrThrow("id")
                val bookmarkId: String = query.getString(bookmarkIdColumn)
                val presenterColumn = query.getColumnIndexOrThrow("presenter")
                val presenter: String? =
                    if (query.isNull(presenterColumn)) null else query.getString(presenterColumn)
                // Rows with a NULL or blank presenter are skipped and keep the column default
                // ISSUE.
                if (!presenter.isNullOrBlank()) {
                    // Only ChannelContentPresenter yields ARTICLE; KioskContentPresenter and any
                    // other name give ISSUE, which matches the default.
                    val issueType = if (presenter == "KioskContentPresenter") {
                        "ISSUE"
                    } else if (presenter == "ChannelContentPresenter") {
                        "ARTICLE"
                    } else {
                        "ISSUE"
                    }
                    // Both values are bound as arguments. The id is read as a string because the
                    // table defines id as TEXT from schema 29 on.
                    database.execSQL(
                        "UPDATE bookmarks SET `issue_type` = ? WHERE `id` = ?;",
                        arrayOf<Any?>(issueType, bookmarkId)
                    )
                }
            }
        }
    }

}
