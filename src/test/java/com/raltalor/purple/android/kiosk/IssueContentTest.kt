/*
 * Runs PurpleIssueContentManager end to end over a local catalog and a MockWebServer. Issues are
 * saved with one zip bundle, then downloaded, unpacked, served through
 * IssueContentProviderContract URIs, paused, refused and cleaned up. The package URL comes from
 * PackageBundleUrlResolver, using the kiosk base URL and id set in the app config. Tests queue the
 * zip on the server, call startDownloadIssue and wait through observeContentState for COMPLETE,
 * because the download runs asynchronously. AndroidContentManager comes from getInstance, and its
 * packages are what the content manager, the cleanup manager and the assertions all see.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.issuecontent.CatalogDownloadableIssueServiceFactory
import app.issuecontent.DefaultIssueContentUrlBuilder
import app.issuecontent.IssueCleanupFactory
import app.issuecontent.IssueContentManagerFactory
import app.issuecontent.IssueContentProviderContract
import app.issuecontent.KioskManagerFactory
import app.issuecontent.IssueState
import app.issuecontent.PackageBundleUrlResolver
import com.raltalor.purple.android.R
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import dispatchers.DefaultDispatcherProvider
import issues.Issue
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

@RunWith(RobolectricTestRunner::class)
class IssueContentTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started at construction, because the app config below needs the server URL before any test
     * runs.
     */
    private val server = MockWebServer().apply { start() }
    private val contentManager = AndroidContentManager.getInstance(app)
    /**
     * kioskBaseUrl and kioskId build the package path, which the first test expects to be
     * /packages/kiosk-1/....
     */
    private val graph = CatalogGraph(app, server).apply {
        core.runtimeConfig.updateAppConfig(
            AppConfig(settings = mapOf("kioskBaseUrl" to server.url("/").toString(), "kioskId" to "kiosk-1"))
        )
    }
    private val issueService = CatalogDownloadableIssueServiceFactory.newInstance(graph.repository, DefaultDispatcherProvider())
    private val settings = SettingsManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    /**
     * Kept so tests can remove and restore the active network through its shadow.
     */
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val bundleUrls = PackageBundleUrlResolver(
        graph.repository,
        graph.kioskConfig,
        DefaultIssueContentUrlBuilder(
            graph.subscriptionCodesManager, graph.core.requestUrlBuilder, graph.entitlementManager, graph.accountService
        )
    )
    private val manager = IssueContentManagerFactory.newInstance(
        PurpleIssueContentManager(
            contentManager, settings, ConnectivityServiceImpl(app, connectivityManager), bundleUrls, DefaultDispatcherProvider()
        )
    )

    @After
    fun tearDown() {
        server.shutdown()
    }

    /** An issue of the local catalog, bought through entitlement, whose content is one zip of [size] bytes. */
    private fun issue(id: String, size: Long = 0): Issue = runBlocking {
        // The test expects entitlement as the purchase option to add providerType=entitlement and
        // the receipt to the download URL.
        graph.repository.saveIssue(graph.storeIssue(id).copy(purchaseOptions = setOf(CatalogPurchaseOption.ENTITLEMENT)))
        // One content bundle named content.zip. The 3 matches the version later passed to
        // observeContentState and getContentState, and size is what the free-space check weighs.
        graph.database.issueContentDao().saveIssueContents(
            listOf(CatalogIssueContentRelation(id, "bundle-$id", 3, CatalogIssueContentType.CONTENT_BUNDLE, "content.zip", size))
        )
        // Read back through the issue service, so the Issue carries the contentId used by the
        // content manager.
        issueService.getIssue(id)!!
    }

    /** A zip with index.html and [noise] bytes that do not compress. */
    private fun zip(noise: Int = 0): Buffer {
        val buffer = Buffer()
        // Closing through use writes the zip's central directory; without it the archive could not
        // be unpacked.
        ZipOutputStream(buffer.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("index.html"))
            zip.write("<p>page</p>".toByteArray())
            zip.putNextEntry(ZipEntry("noise.bin"))
            zip.write(Random.nextBytes(noise))
        }
        return buffer
    }

    /**
     * Waits up to 10 seconds for COMPLETE at version 3, skipping null states.
     */
    private fun installed(contentId: String) = runBlocking {
        withTimeout(10_000) {
            manager.observeContentState(contentId, 3).first { it?.installState == CatalogIssueInstallState.COMPLETE }
        }
    }

    @Test
    fun downloadsAnIssuesZipWithProgressUntilInstalledThenDeletesIt() = runBlocking {
        val zip = zip(noise = 16_384)
        val issue = issue("1", zip.size)
        // 16,384 noise bytes sent in 2048-byte chunks, 20 ms apart, make about eight reads, which
        // produce several DOWNLOADING states.
        server.enqueue(MockResponse().setBody(zip).throttleBody(2048, 20, TimeUnit.MILLISECONDS))
        // Launched before the download starts. takeWhile ends the collected list at the first
        // COMPLETE state, so the list holds only the states before it.
        val states = async(Dispatchers.IO) {
            manager.observeContentState(issue.contentId, 3)
                .takeWhile { it?.installState != CatalogIssueInstallState.COMPLETE }
                .toList()
        }

        manager.addOrUpdateIssue(issue)
        manager.startDownloadIssue(issue)
        installed(issue.contentId)

        val request = server.takeRequest().requestUrl!!
        assertEquals("/packages/kiosk-1/bundle-1/content.zip", request.encodedPath)
        assertEquals("entitlement", request.queryParameter("providerType"))
        assertEquals("token-1", request.queryParameter("receipt"))
        assertEquals("purple-kiosk", request.queryParameter("app_id"))
        val downloading = states.await().filterNotNull().filter { it.downloadState == IssueDownloadState.DOWNLOADING }
        assertTrue(downloading.size > 2)
        // Progress never goes down: the reported values equal their sorted copy.
        assertEquals(downloading.map { it.downloadProgress }.sorted(), downloading.map { it.downloadProgress })
        assertEquals(IssueState(CatalogIssueInstallState.COMPLETE, downloadProgress = 100), manager.getContentState(issue.contentId, 3))
        // Version 4 is newer than the installed 3, so an update is reported as available.
        assertTrue(manager.getContentState(issue.contentId, 4)!!.updateAvailable)
        val files = manager.getIssueDownloadState(issue.contentId)
        // Files are unpacked under the bundle id.
        assertEquals("<p>page</p>", files.readText("bundle-1/index.html"))
        assertEquals(issue.contentId, manager.getContentPackage("1")!!.id)
        val page = IssueContentProviderContract.buildContentUri(app, "1", "bundle-1/index.html")
        // The content provider serves the same page, addressed by issue id and path.
        assertEquals("<p>page</p>", app.contentResolver.openInputStream(page)!!.reader().readText())

        // Deleting through the kiosk manager removes the files, the package and the state, which
        // then equals a default IssueState.
        KioskManagerFactory.newInstance(DefaultKioskManager(manager, app)).deleteIssue(issue)
        assertFalse(files.rootDirectory.exists())
        assertNull(manager.getContentPackage("1"))
        assertEquals(IssueState(), manager.getContentState(issue.contentId, 3))
    }

    @Test
    fun theContentOfAnIssueIsNotServedForAnotherWhoseIdItEndsWith() = runBlocking {
        val zip = zip()
        val issue = issue("11", zip.size)
        server.enqueue(MockResponse().setBody(zip))
        manager.startDownloadIssue(issue)
        installed(issue.contentId)

        assertThrows(FileNotFoundException::class.java) {
            app.contentResolver.openInputStream(IssueContentProviderContract.buildContentUri(app, "1", "bundle-11/index.html"))
        }
        assertNull(manager.getContentPackage("1"))
    }

    @Test
    fun pauseStopsTheDownload() = runBlocking {
        // 64 KB of noise in 1 KB chunks, 100 ms apart, takes about six seconds, which leaves time
        // to pause in the middle.
        val zip = zip(noise = 65_536)
        val issue = issue("2", zip.size)
        server.enqueue(MockResponse().setBody(zip).throttleBody(1024, 100, TimeUnit.MILLISECONDS))

        manager.startDownloadIssue(issue)
        // Pauses only after some progress is seen, so the download is really running at that
        // point.
        withTimeout(10_000) { manager.observeContentState(issue.contentId, 3).first { (it?.downloadProgress ?: 0) > 0 } }
        manager.pauseIssue(issue)

        val paused = manager.getContentState(issue.contentId, 3)!!
        assertEquals(CatalogIssueInstallState.INCOMPLETE, paused.installState)
        assertEquals(IssueDownloadState.PAUSED, paused.downloadState)
        assertFalse(contentManager.isDownloading(issue.contentId))
        // A paused download leaves nothing unpacked.
        assertFalse(File(manager.getIssueDownloadState(issue.contentId).rootDirectory, "bundle-2/index.html").exists())
    }

    @Test
    fun failsWithoutSpaceOrConnectionAndRecordsAMissingPackage() = runBlocking {
        assertThrows(NotEnoughFreeSpaceException::class.java) {
            // Long.MAX_VALUE / 4 exceeds any free space, so the start is refused and the exception
            // propagates out of startDownloadIssue.
            runBlocking { manager.startDownloadIssue(issue("3", size = Long.MAX_VALUE / 4)) }
        }
        // Saved so the network can be restored after the offline check.
        val online = connectivityManager.activeNetworkInfo
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        assertThrows(OfflineException::class.java) { runBlocking { manager.startDownloadIssue(issue("4")) } }
        // Neither refused start sent a request to the server.
        assertEquals(0, server.requestCount)

        shadowOf(connectivityManager).setActiveNetworkInfo(online)
        // A 404 does not throw from startDownloadIssue. The failure shows up later in the observed
        // state as NOT_FOUND.
        server.enqueue(MockResponse().setResponseCode(404))
        val issue = issue("5", 10)
        manager.startDownloadIssue(issue)
        val failed = withTimeout(10_000) {
            manager.observeContentState(issue.contentId, 3).first { it?.failureCause != null }
        }
        assertEquals(DownloadFailureCause.NOT_FOUND, failed!!.failureCause)
    }

    @Test
    fun cleanupKeepsTheNewestIssuesAndTheOpenOne() = runBlocking {
        // The cleanup manager works over the same content manager, settings and issue service as
        // the downloads.
        val cleanup = IssueCleanupFactory.newInstance(
            PurpleIssueCleanupManager(contentManager, manager, settings, issueService, DefaultDispatcherProvider(), 0)
        )
        val issues = listOf("a", "b", "c").map { issue(it) }
        for (issue in issues) {
            server.enqueue(MockResponse().setBody(zip()))
            manager.startDownloadIssue(issue)
            installed(issue.contentId)
        }
        // Marks a as the open issue, which cleanup keeps even though it is the oldest.
        cleanup.onIssueOpened("a")
        // Ages the directories by index: a is 3 days old, b 2 days and c 1 day.
        issues.forEachIndexed { days, issue ->
            manager.getIssueDownloadState(issue.contentId).rootDirectory
                .setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3L - days))
        }
        // With a count of 2, c (the newest) and a (the open one) stay, and b is removed.
        settings.putInt(app.getString(R.string.preference_issue_cleanup_issue_count_key), 2)

        // Triggered as if c had just been installed.
        cleanup.scheduleCleanup(issues[2].contentId)
        // Cleanup runs asynchronously, so the test waits until b's package has left the content
        // manager.
        withTimeout(10_000) { contentManager.packages.first { issues[1].contentId !in it } }

        assertTrue(cleanup.isInstalled("a"))
        assertFalse(cleanup.isInstalled("b"))
        assertTrue(cleanup.isInstalled("c"))
    }
}
