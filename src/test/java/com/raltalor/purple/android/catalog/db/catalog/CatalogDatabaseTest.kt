/*
 * Exercises the catalog Room database that CatalogModule provides, along with its 1→2 migration.
 * The first test saves a publication, an issue, its contents, a preview and a presentation through
 * the DAOs. It reads them all back, updates the purchase state, then deletes the issue and checks
 * which rows go with it. The second test builds schema 1 by hand on an in-memory SQLite database,
 * runs the migration object directly without Room, and checks that rows survive and that deleting
 * a publication now removes its issues and previews.
 */
package com.raltalor.purple.android.catalog.db.catalog

import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import catalogdata.LegacyIssueContent
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogDatabaseTest {

    /**
     * Closed after every test by close().
     */
    private val database = CatalogModule().provideCatalogDatabase(RuntimeEnvironment.getApplication())

    @After
    fun close() = database.close()

    private val publication = CatalogPublication(
        "pub-1", "Daily", PublicationType.KIOSK, mapOf("channel" to "false"), true, CatalogPublicationTocStyle.SMALL
    )
    private val issue = CatalogIssue(
        id = "issue-1", version = 2, name = "Spring", alias = null, externalId = "ext-1", contentLength = 2048,
        publicationDate = 1_700_000_000_000, productId = "product-1", purchasable = true, purchased = false,
        purchaseOptions = emptySet(), comingSoon = false, deleteOnLogout = true,
        properties = mapOf("a" to "1"), publicationId = "pub-1", type = IssueType.ISSUE
    )
    private val contents = listOf(
        CatalogIssueContentRelation("issue-1", "bundle-1", 2, CatalogIssueContentType.CONTENT_BUNDLE, "http://127.0.0.1/b", 1024),
        CatalogIssueContentRelation("issue-1", "asset-1", 2, CatalogIssueContentType.ASSET, "http://127.0.0.1/a", 1024)
    )
    private val preview = CatalogPreviewIssue("preview-1", 2, 512, "issue-1", "pub-1")

    @Test
    fun issueWithContentsIsSavedReadUpdatedAndEvicted() = runBlocking {
        // Rows are saved parents first, in the order publication, issue, contents, preview,
        // presentation, because issues and previews refer to their publication and issue.
        database.publicationDao().savePublication(publication)
        database.issueDao().saveIssues(listOf(issue))
        database.issueContentDao().saveIssueContents(contents)
        database.previewIssueDao().savePreviewIssues(listOf(preview))
        database.issueDao().savePresentation(CatalogIssuePresentationRelation("issue-1", true, false))

        assertEquals(publication, database.publicationDao().getPublication("pub-1"))
        // Equality of the whole object checks that every field, including the properties map and
        // the empty purchase option set, round-trips.
        assertEquals(listOf(issue), database.issueDao().getAllIssues())
        val stored = database.issueContentDao().getIssueContents("issue-1")
        assertEquals(contents.toSet(), stored.toSet())
        // assets() and contentBundles() split the stored rows by content type and map each to
        // LegacyIssueContent(id, version, issueId), dropping url and size.
        assertEquals(listOf(LegacyIssueContent("asset-1", 2, "issue-1")), stored.assets())
        assertEquals(listOf(LegacyIssueContent("bundle-1", 2, "issue-1")), stored.contentBundles())

        // the synchronizer's purchase update saves a copy: the issue's preview stays
        val purchased = issue.copy(purchased = true, purchaseOptions = setOf(CatalogPurchaseOption.ENTITLEMENT))
        database.issueDao().saveIssues(listOf(purchased))
        // Saving an issue whose id already exists replaces its stored fields, including the new
        // purchase option set.
        assertEquals(purchased, database.issueDao().getIssue("issue-1"))
        assertEquals(listOf(preview), database.previewIssueDao().getAllPreviewIssues())

        // evicting the issue deletes its preview and presentation (ON DELETE CASCADE)
        assertEquals(1, database.issueDao().deleteIssue("issue-1"))
        assertNull(database.issueDao().getIssue("issue-1"))
        assertEquals(emptyList<CatalogPreviewIssue>(), database.previewIssueDao().getAllPreviewIssues())
        assertNull(database.issueDao().getPresentation("issue-1"))
        // The contents are not removed with the issue: both rows remain, so deleting them
        // afterwards returns 2.
        assertEquals(2, database.issueContentDao().deleteIssueContents("issue-1"))
    }

    @Test
    fun version1To2KeepsTheRowsAndCascadesDeletesOfPublications() {
        // SQLiteDatabase.create(null) opens an in-memory database, which is wrapped as a
        // SupportSQLiteDatabase so that migrate() accepts it.
        val db = FrameworkSQLiteDatabase(SQLiteDatabase.create(null))
        // schema 1: the same tables with plain references
        db.execSQL("CREATE TABLE publications (id TEXT NOT NULL PRIMARY KEY)")
        db.execSQL(
            "CREATE TABLE issues (id TEXT NOT NULL PRIMARY KEY, version INTEGER NOT NULL, name TEXT NOT NULL, alias TEXT, " +
                "externalId TEXT, contentLength INTEGER NOT NULL, publicationDate INTEGER NOT NULL, productId TEXT, " +
                "isPurchasable INTEGER NOT NULL, isPurchased INTEGER NOT NULL, purchasedBy TEXT NOT NULL, " +
                "isComingSoon INTEGER NOT NULL, deleteOnLogout INTEGER NOT NULL, properties TEXT NOT NULL, " +
                "publicationId TEXT NOT NULL REFERENCES publications(id))"
        )
        db.execSQL("CREATE INDEX index_issues_publicationId ON issues (publicationId)")
        db.execSQL(
            "CREATE TABLE preview_issues (id TEXT NOT NULL PRIMARY KEY, version INTEGER NOT NULL, " +
                "contentLength INTEGER NOT NULL, issueId TEXT NOT NULL REFERENCES issues(id), " +
                "publicationId TEXT NOT NULL REFERENCES publications(id))"
        )
        db.execSQL("INSERT INTO publications VALUES ('pub-1')")
        // The values follow the schema-1 column order; purchasedBy and properties are stored as
        // JSON text.
        db.execSQL("INSERT INTO issues VALUES ('issue-1', 2, 'Spring', NULL, NULL, 2048, 0, NULL, 1, 0, '[]', 0, 0, '[]', 'pub-1')")
        db.execSQL("INSERT INTO preview_issues VALUES ('preview-1', 2, 512, 'issue-1', 'pub-1')")

        // migrate() runs directly on the raw database; no Room schema check follows.
        Version_1_2_AddOnDeleteCascade.migrate(db)

        db.query("SELECT name FROM issues WHERE id = 'issue-1'").use { assertEquals(true, it.moveToFirst()) }
        db.execSQL("DELETE FROM publications WHERE id = 'pub-1'")
        // The two counts are summed into one value, which is 0 only when both issues and
        // preview_issues are empty after the publication delete.
        db.query("SELECT (SELECT COUNT(*) FROM issues) + (SELECT COUNT(*) FROM preview_issues)").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
        db.close()
    }
}
