/*
 * Writes a version-11 bookmarks database with plain SQLite, then opens the same file through Room
 * with the app's migration list, so Room runs every step from 11 upward before the DAO reads
 * anything. The single bookmark's fields are then checked against what each step renames, adds or
 * defaults.
 */
package com.raltalor.purple.android.bookmarks

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.raltalor.purple.android.bookmarks.migrations.Migration_21_ByteState
import database.migrations.AddCreatedTimestampMigration
import database.migrations.AddCustomDataMigration
import database.migrations.AddIssueTypeMigration
import database.migrations.AddPageLabelMigration
import database.migrations.AddSharingColumnsMigration
import database.migrations.RebuildBookmarksMigration
import database.migrations.RebuildBookmarksWithIssueMigration
import database.migrations.RebuildBookmarksWithStateMigration
import database.migrations.RecreateBookmarksMigration
import database.migrations.UpdateContentIdMigration
import database.migrations.UpdatePresenterMigration
import database.migrations.ValidateBookmarkIdMigration
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookmarkDatabaseMigrationTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /** The call of AppModule.provideBookmarkDatabase. */
    private fun provideBookmarkDatabase(): BookmarkDatabase =
        Room.databaseBuilder(application, BookmarkDatabase::class.java, "bookmarks.db")
            .addMigrations(
                AddPageLabelMigration,
                RebuildBookmarksMigration,
                Migration_21_ByteState,
                UpdatePresenterMigration,
                RecreateBookmarksMigration,
                AddCreatedTimestampMigration,
                AddSharingColumnsMigration,
                ValidateBookmarkIdMigration,
                AddCustomDataMigration,
                UpdateContentIdMigration,
                RebuildBookmarksWithStateMigration,
                AddIssueTypeMigration,
                RebuildBookmarksWithIssueMigration
            )
            .build()

    @Test
    fun bookmarkOfVersion11SurvivesEveryStepTo31() {
        // A one-byte thumbnail whose file time later becomes createdOn.
        val thumbnail = File(application.filesDir, "bookmarks/1.png").apply {
            parentFile!!.mkdirs()
            writeBytes(byteArrayOf(1))
            setLastModified(1_500_000_000_000L)
        }
        // The schema that the 12→20 step reads from (bookmarks and states of the pre-Room app).
        SQLiteDatabase.openOrCreateDatabase(application.getDatabasePath("bookmarks.db").apply { parentFile!!.mkdirs() }, null)
            .use { db ->
                db.execSQL(
                    "CREATE TABLE bookmarks (bookmarkId INTEGER PRIMARY KEY AUTOINCREMENT, issueId VARCHAR, " +
                        "issueName VARCHAR, title VARCHAR, subtitle VARCHAR, page INTEGER, note VARCHAR, thumbnail VARCHAR)"
                )
                // The states table stays empty, so no state reaches the bookmark.
                db.execSQL(
                    "CREATE TABLE states (stateId INTEGER PRIMARY KEY AUTOINCREMENT, bookmarkId INTEGER, " +
                        "state_name VARCHAR, state_value VARCHAR)"
                )
                // The thumbnail path is bound as a parameter, and page 3 is expected back as
                // pageIndex 3.
                db.execSQL(
                    "INSERT INTO bookmarks (bookmarkId, issueId, issueName, title, subtitle, page, note, thumbnail) " +
                        "VALUES (1, 'issue-7', 'Spring', 'Cover story', 'Page one', 3, 'a note', ?)",
                    arrayOf(thumbnail.path)
                )
                // Room reads this version to choose the first migration; it must be set before use
                // closes the file.
                db.version = 11
            }

        val database = provideBookmarkDatabase()
        // Room opens the file and migrates it on this first DAO call.
        val bookmarks = runBlocking { database.bookmarkDao().getBookmarks() }
        database.close()

        val bookmark = bookmarks.single()
        // The integer key comes back as the string "1".
        assertEquals("1", bookmark.id)
        assertEquals("issue-7", bookmark.issueId)
        assertEquals("Spring", bookmark.issueName)
        // No old column held a type, so the migrations filled in ISSUE.
        assertEquals("ISSUE", bookmark.issueType)
        // 12→20 moved title to section and subtitle to title
        assertEquals("Cover story", bookmark.section)
        assertEquals("Page one", bookmark.title)
        assertEquals(3, bookmark.pageIndex)
        // The version-11 table had no page label column.
        assertNull(bookmark.pageLabel)
        assertEquals("a note", bookmark.note)
        assertEquals(thumbnail.path, bookmark.thumbnailUrl)
        // no presenter before 22, and 22→23 copies no state
        assertNull(bookmark.presenter)
        assertNull(bookmark.state)
        // 23→24: created from the thumbnail file, every old bookmark is legacy
        assertEquals(1_500_000_000_000L, bookmark.createdOn)
        assertEquals(true, bookmark.legacy)
        // Later steps default sharing to false and custom data to an empty map.
        assertEquals(false, bookmark.sharingEnabled)
        assertEquals(emptyMap<String, String>(), bookmark.customData)
    }
}
