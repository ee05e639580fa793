/*
 * Checks that a kiosk.db left at schema version 6 opens through Room's migration chain and reads
 * correctly at version 17. The test first writes the version-6 tables and a few rows with plain
 * SQLite and stamps the file as version 6. It then builds the database the way
 * CatalogMigrationHelper's default does and reads through the query DAOs. Data present at version
 * 6 must survive. Data that only later schemas have must come back empty or defaulted: no alias, a
 * zero trailing bundle value and no publication settings row.
 */
package com.raltalor.purple.android.catalog.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import issues.ContentPackageId
import kioskmodel.ContentBundleData
import kioskmodel.PublicationMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KioskDatabaseMigrationTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /** The kiosk.db build of CatalogMigrationHelper's default argument. */
    private fun kioskDatabase(): KioskDatabase =
        Room.databaseBuilder(application, KioskDatabase::class.java, "kiosk.db")
            .addMigrations(
                Version_1_2_Migration,
                Version_2_3_Migration,
                Version_3_4_Migration,
                Version_4_5_Migration,
                Version_5_6_Migration,
                AddContentBundlePageCountMigration,
                AddIssueAliasMigration,
                CreateTocSettingsMigration,
                Version_9_10_ThumbnailDisplayDataMigration,
                Version_10_11_Migration,
                Version_11_12_Migration,
                Version_12_13_Migration,
                Version_13_14_ContentShareIcon,
                Version_14_15_RemoveFields,
                Version_15_16_Migration,
                Version_16_17_CatalogApi,
            )
            .allowMainThreadQueries()
            .build()

    @Test
    fun kioskDbOfVersion6IsReadAtVersion17() {
        // schema 6: before the page count (6→7), the issue alias (7→8) and the TOC settings (8→9)
        SQLiteDatabase.openOrCreateDatabase(application.getDatabasePath("kiosk.db").apply { parentFile!!.mkdirs() }, null)
            .use { db ->
                db.execSQL("CREATE TABLE publications (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL)")
                db.execSQL(
                    "CREATE TABLE issues (id TEXT NOT NULL PRIMARY KEY, version INTEGER NOT NULL, title TEXT, " +
                        "cover_url TEXT, directory TEXT, size INTEGER NOT NULL, timestamp INTEGER NOT NULL, checksum TEXT, " +
                        "is_free INTEGER NOT NULL, is_archived INTEGER NOT NULL, is_locked INTEGER NOT NULL, " +
                        "is_hidden INTEGER NOT NULL, is_preview INTEGER NOT NULL, publication_id TEXT NOT NULL)"
                )
                db.execSQL(
                    "CREATE TABLE sections (id TEXT NOT NULL PRIMARY KEY, version INTEGER NOT NULL, title TEXT, " +
                        "issue_id TEXT, publication_id TEXT NOT NULL)"
                )
                db.execSQL(
                    "CREATE TABLE content_bundles (id TEXT NOT NULL PRIMARY KEY, url TEXT NOT NULL, size INTEGER NOT NULL, " +
                        "issue_id TEXT, section_id TEXT)"
                )
                db.execSQL(
                    "CREATE TABLE assets (id TEXT NOT NULL PRIMARY KEY, url TEXT NOT NULL, size INTEGER NOT NULL, " +
                        "issue_id TEXT, section_id TEXT)"
                )
                db.execSQL("CREATE TABLE metadata (owner_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY(owner_id, name))")
                db.execSQL("INSERT INTO publications VALUES ('pub-1', 'Daily')")
                db.execSQL(
                    "INSERT INTO issues VALUES ('issue-1', 4, 'Spring', 'cover.png', 'issue-1', 2048, 1700000000, 'abc', " +
                        "0, 0, 0, 0, 0, 'pub-1')"
                )
                db.execSQL("INSERT INTO content_bundles VALUES ('bundle-1', 'http://127.0.0.1/b', 1024, 'issue-1', NULL)")
                db.execSQL("INSERT INTO metadata VALUES ('pub-1', 'channel', 'true')")
                // This sets SQLite's user_version, which Room reads to start the migrations at 6.
                db.version = 6
            }

        // The first DAO call opens the file and runs every migration from 6 to 17.
        val database = kioskDatabase()
        val issue = database.issueQueryDao().findById(ContentPackageId.of("issue-1"))!!
        assertEquals("Spring", issue.title)
        // The alias arrives with schema 8, so a migrated version-6 issue has none.
        assertNull(issue.alias)
        assertEquals("Daily", database.publicationQueryDao().findById(issue.publicationId)!!.name)
        // The inserted row had five columns; the trailing 0 has no counterpart there, so it is the
        // value a later migration gives to existing rows.
        assertEquals(
            listOf(ContentBundleData("bundle-1", "http://127.0.0.1/b", 1024, "issue-1", null, 0)),
            database.issueContentQueryDao().findByIssueId("issue-1")
        )
        assertEquals(
            listOf(PublicationMetadata("pub-1", "channel", "true")),
            database.publicationSettingsQueryDao().findPublicationMetadata("pub-1")
        )
        // No publication settings were ever written, so the lookup finds nothing for pub-1 after
        // migration.
        assertNull(database.publicationSettingsStore().findById("pub-1"))
        database.close()
    }
}
