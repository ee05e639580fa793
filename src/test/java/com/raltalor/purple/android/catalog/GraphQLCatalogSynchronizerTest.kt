/*
 * Builds the catalog synchronization chain by hand from the generated factories. CatalogGraph,
 * backed by a MockWebServer, supplies the repository, the database, the preferences and the
 * account services. Issue content and cleanup managers sit on the AndroidContentManager, and
 * DaggerWorkerFactory maps CatalogSynchronizationWorker to its assisted factory. runWorker creates
 * the worker through that factory and calls startWork directly, so no scheduling takes part. Each
 * test queues its GraphQL answers on the server, and the packages marked installed decide which
 * issues a full sync keeps.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import android.net.ConnectivityManager
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.issuecontent.CatalogDownloadableIssueServiceFactory
import app.issuecontent.CatalogSyncFactory
import app.issuecontent.DefaultIssueContentUrlBuilder
import app.issuecontent.GraphQLCatalogSynchronizerFactory
import app.issuecontent.IssueCleanupFactory
import app.issuecontent.IssueContentManagerFactory
import app.issuecontent.KioskManagerFactory
import app.issuecontent.PackageBundleUrlResolver
import com.raltalor.purple.android.bookmarks.Bookmark
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.catalog.db.KioskDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.DefaultKioskManager
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import dispatchers.DefaultDispatcherProvider
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

/**
 * The synchronizer as the app builds it (CatalogModule factories), run by the worker through the
 * app's worker factory.
 */
@RunWith(RobolectricTestRunner::class)
class GraphQLCatalogSynchronizerTest {
    /**
     * This is the Application from Robolectric; it gives the tests the context for the database,
     * preferences and services.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is started in the initializer, so each test instance has its own server on a free
     * port. tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Everything the synchronizer reads or writes over the network goes to this server.
     */
    private val graph = CatalogGraph(app, server)
    /**
     * Installed packages are registered here, so the sync and cleanup see them.
     */
    private val contentManager = AndroidContentManager.getInstance(app)
    /**
     * The settings are kept in the "app_settings" SharedPreferences file.
     */
    private val settings = SettingsManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    /**
     * The issue content manager is assembled with real connectivity, a bundle URL resolver and the
     * default dispatchers.
     */
    private val manager = IssueContentManagerFactory.newInstance(
        PurpleIssueContentManager(
            contentManager, settings,
            ConnectivityServiceImpl(app, app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager),
            PackageBundleUrlResolver(
                graph.repository, graph.kioskConfig,
                DefaultIssueContentUrlBuilder(
                    graph.subscriptionCodesManager, graph.core.requestUrlBuilder, graph.entitlementManager, graph.accountService
                )
            ),
            DefaultDispatcherProvider()
        )
    )
    /**
     * Cleanup uses the same content manager and issue manager as the sync.
     */
    private val cleanup = IssueCleanupFactory.newInstance(
        PurpleIssueCleanupManager(
            contentManager, manager, settings,
            CatalogDownloadableIssueServiceFactory.newInstance(graph.repository, DefaultDispatcherProvider()),
            DefaultDispatcherProvider(), 0
        )
    )
    /**
     * This bookmark manager has no bookmarks, and deleting does nothing. Either save call throws,
     * so a sync that saved a bookmark would fail.
     */
    private val bookmarks = object : BookmarkManager {
        override suspend fun getBookmarks() = emptyList<Bookmark>()
        override suspend fun deleteBookmarksForIssue(issueId: String) = Unit
        override suspend fun saveBookmark(bookmark: com.raltalor.purple.android.bookmarks.PurpleBookmark): Bookmark = error("unused")
        override suspend fun saveBookmarkWithImage(
            bookmark: com.raltalor.purple.android.bookmarks.PurpleBookmark, image: android.graphics.Bitmap?,
        ): Bookmark = error("unused")
        override suspend fun deleteBookmark(id: String) = false
    }
    /**
     * These are the preferences the synchronizer writes its migration flag and last sync time to.
     */
    private val preferences = graph.core.appPreferences
    /**
     * CatalogModule is the receiver for the module's factory methods.
     */
    private val module = CatalogModule()
    /**
     * The kiosk manager's sync is what enqueues the worker.
     */
    private val kioskManager = KioskManagerFactory.newInstance(DefaultKioskManager(manager, app))
    /**
     * The factory is built lazily on first use. runWorker and the WorkManager configuration then
     * share the same instance and synchronizer.
     */
    private val workerFactory by lazy {
        val synchronizer = GraphQLCatalogSynchronizerFactory.newInstance(
            module, app, graph.repository, graph.purchasesManager, kioskManager,
            manager, cleanup, graph.database, preferences, bookmarks,
        )
        // The Provider returns the same synchronizer on every get.
        val sync = CatalogSyncFactory.newInstance(module, Provider { synchronizer })
        // The map is keyed by worker class. createWorker looks the worker up by the class name it
        // is given.
        DaggerWorkerFactory_Factory.newInstance(
            mapOf(
                CatalogSynchronizationWorker::class.java to CatalogSynchronizationWorker_Factory_Impl.createFactoryProvider(
                    CatalogSynchronizationWorker_Factory.create { sync }
                )
            )
        )
    }

    /**
     * Runs after each test to release the database and the server.
     */
    @After
    fun tearDown() {
        // The database is closed after each test.
        graph.database.close()
        // The server is shut down after each test.
        server.shutdown()
    }

    /**
     * Runs one synchronization in the test thread's place and returns the worker's result.
     */
    private fun runWorker(fullSync: Boolean): ListenableWorker.Result {
        // A single thread serves as both the background executor and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // FULL_SYNC in the input data chooses between the full sync and the incremental one. The
        // last two lambdas answer progress and foreground updates with futures that never
        // complete.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.Builder().putBoolean(CatalogSynchronizationWorker.FULL_SYNC, fullSync).build(),
            emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor), workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        // startWork returns a ListenableFuture, and get() blocks until the sync finishes.
        return workerFactory.createWorker(app, CatalogSynchronizationWorker::class.java.name, params)!!.startWork().get()
    }

    /**
     * Registers the package in the first storage as INSTALLED, with version 2.
     */
    private fun installed(packageId: String) = runBlocking {
        // The package id passed in is stored as given.
        contentManager.addPackage(
            contentManager.getStorages().first(), ContentPackage(packageId, 2, null, "", PackageInstallState.INSTALLED, null)
        )
    }

    @Test
    fun copiesTheLegacyKioskDatabaseOnceOnTheFirstSync() = runBlocking {
        // Writes a legacy kiosk.db with Room's schema for KioskDatabase, filled by raw SQL.
        Room.databaseBuilder(app, KioskDatabase::class.java, "kiosk.db").build().apply {
            openHelper.writableDatabase.run {
                // Adds one publication.
                execSQL("INSERT INTO publications (id, name) VALUES (?, ?)", arrayOf("pub-1", "Daily"))
                // Adds a metadata row for that publication.
                execSQL("INSERT INTO metadata (owner_id, name, value) VALUES (?, ?, ?)", arrayOf("pub-1", "channel", "true"))
                // The issue's version 2 and size 4096 should carry over to the copied catalog row.
                execSQL(
                    "INSERT INTO issues (id, version, title, size, timestamp, is_free, is_archived, is_locked, is_hidden, " +
                        "is_preview, publication_id) VALUES (?, 2, ?, 4096, 1700000000000, 0, 0, 0, 0, 0, ?)",
                    arrayOf("i1", "Spring", "pub-1")
                )
                // This content bundle belongs to the issue.
                execSQL(
                    "INSERT INTO content_bundles (id, url, size, issue_id) VALUES (?, ?, 4096, ?)",
                    arrayOf("cb-1", "https://cdn/cb-1.zip", "i1")
                )
                // This section belongs to the issue and the publication.
                execSQL("INSERT INTO sections (id, version, issue_id, publication_id) VALUES (?, 1, ?, ?)", arrayOf("s1", "i1", "pub-1"))
                // This content bundle belongs to the section.
                execSQL("INSERT INTO content_bundles (id, url, size, section_id) VALUES (?, ?, 8, ?)", arrayOf("cb-s", "https://cdn/s.zip", "s1"))
            }
            // The legacy database is closed before the sync opens the file.
            close()
        }
        // Installs the issue's package.
        installed("i1")
        // Installs the section's package.
        installed("s1")

        // This first sync, which is not a full one, still runs the copy.
        assertEquals(ListenableWorker.Result.success(), runWorker(fullSync = false))

        // The copied issue's size becomes contentLength, its type is ARTICLE and it is not marked
        // purchased.
        val issue = graph.database.issueDao().getIssue("i1")!!
        assertEquals(listOf("Spring", 2, 4096L, "pub-1", IssueType.ARTICLE, false), 
            listOf(issue.name, issue.version, issue.contentLength, issue.publicationId, issue.type, issue.purchased))
        // The publication is copied with its name.
        assertEquals("Daily", graph.database.publicationDao().getPublication("pub-1")!!.name)
        // The issue's bundle becomes its single content, of type CONTENT_BUNDLE, with the issue's
        // version.
        val content = graph.database.issueContentDao().getIssueContents("i1").single()
        assertEquals(listOf("cb-1", 2, CatalogIssueContentType.CONTENT_BUNDLE, "https://cdn/cb-1.zip"),
            listOf(content.contentId, content.version, content.contentType, content.url))
        // The section's bundle is stored as content under the section id.
        assertEquals("cb-s", graph.database.issueContentDao().getIssueContents("s1").single().contentId)
        // The flag that keeps the copy from running again.
        assertTrue(preferences.getBoolean("catalog_migration_done", false))

        // the second sync copies nothing
        graph.database.issueDao().deleteIssue("i1")
        // With the flag set, the issue deleted from the catalog is not brought back from kiosk.db.
        assertEquals(ListenableWorker.Result.success(), runWorker(fullSync = false))
        // The deleted issue stays gone after the second sync.
        assertNull(graph.database.issueDao().getIssue("i1"))
    }

    @Test
    fun kioskSyncEnqueuesTheCatalogSynchronizationWorker() {
        // WorkManager is initialized with the test's worker factory, so the enqueued work could be
        // created by it.
        WorkManager.initialize(app, Configuration.Builder().setWorkerFactory(workerFactory).build())

        // The kiosk manager's sync is expected to enqueue the worker.
        kioskManager.sync()

        // The work is tagged with the worker's class name.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(CatalogSynchronizationWorker::class.java.name).get()
        // Exactly one work item is expected, and it is waiting to run.
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }

    @Test
    fun fullSyncDeletesIssuesTheServerNoLongerKnowsUnlessInstalled() = runBlocking {
        // Stores three issues. Only "open" is installed, under the package id "pub-1_open".
        listOf("kept", "gone", "open").forEach { graph.storeIssue(it) }
        installed("pub-1_open")
        // The server knows only "kept". hasNextPage false ends the paging after this single page.
        server.enqueue(MockResponse().setBody("""
            {"data":{"catalog":{"issuesConnection":{"pageInfo":{"hasNextPage":false},"issueEdges":[
             {"cursor":"c0","issue":{"id":"kept","version":3,"purchasable":true,"hasContent":true,
              "purchaseData":{"purchased":true,"purchasedBy":["APP_STORE_PURCHASE"]},"deleteOnLogout":false,
              "publicationId":"pub-1","preview":null}}]}}}}
        """))

        // Runs a full sync against that page.
        assertEquals(ListenableWorker.Result.success(), runWorker(fullSync = true))

        // "gone" is neither known to the server nor installed, so it is deleted.
        assertNull(graph.database.issueDao().getIssue("gone"))
        // "open" is unknown to the server but installed, so it is kept.
        assertNotNull(graph.database.issueDao().getIssue("open"))
        // A full sync stores the time of its last run.
        assertTrue(preferences.getLong("catalog_last_sync", 0) > 0)
    }

    @Test
    fun fullSyncEvictsIssuesThatAreNotInstalledOnlyOncePublishedBeforeTheCutOff() = runBlocking {
        // "old" keeps the publication date that storeIssue gives it.
        graph.storeIssue("old")
        // "new" is saved again with the current time as its publication date.
        graph.repository.saveIssue(graph.storeIssue("new").copy(publicationDate = System.currentTimeMillis()))
        // Both issues are known to the server, but neither is purchased or installed.
        val edges = listOf("old", "new").joinToString(",") {
            """{"cursor":"$it","issue":{"id":"$it","version":3,"purchasable":true,"hasContent":true,
              "purchaseData":{"purchased":false,"purchasedBy":[]},"deleteOnLogout":false,"publicationId":"pub-1","preview":null}}"""
        }
        // Both edges are served on a single page.
        server.enqueue(MockResponse().setBody("""{"data":{"catalog":{"issuesConnection":{"pageInfo":{"hasNextPage":false},"issueEdges":[$edges]}}}}"""))

        // Runs a full sync against that page.
        assertEquals(ListenableWorker.Result.success(), runWorker(fullSync = true))

        // Only "old", published before the cut-off, is evicted.
        assertNull(graph.database.issueDao().getIssue("old"))
        // "new" is kept.
        assertNotNull(graph.database.issueDao().getIssue("new"))
    }
}
