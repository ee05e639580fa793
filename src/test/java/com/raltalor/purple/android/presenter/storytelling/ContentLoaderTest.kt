/*
 * Checks the opening of an issue: MultiIssueViewModel narrows the requested ids to issues the
 * catalog knows, and the content loader view model downloads the issue's zip bundle from a
 * MockWebServer, reads its index and reports a Ready state or an error. The components are put
 * together by hand from their generated factories with InstanceFactory. issueContentManager,
 * bookmarkStore and issueService are fields shared by every loader, so content downloaded and a
 * page index saved by one loader are seen by later ones. statesUntilSettled pumps the main looper
 * and records each distinct state until loading ends. The tests cover a download followed by a
 * reopen at the saved page, and the error each failing step ends in, with retry.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.issuecontent.CatalogDownloadableIssueServiceFactory
import app.issuecontent.DefaultIssueContentUrlBuilder
import app.issuecontent.IssueContentManagerFactory
import app.issuecontent.PackageBundleUrlResolver
import app.presenter.di.ApiKeyFactory
import app.presenter.di.BaseUrlFactory
import app.presenter.di.ContentLoaderFragmentViewModelFactory
import app.presenter.di.ContentRequest
import app.presenter.di.ServiceProviderFactory
import app.presenter.di.UserIdFactory
import com.raltalor.purple.android.bookmarks.PurpleSoftBookmarkManager
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel.State
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.TrackingConfig
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragmentViewModel.UiState
import content.ContentLoaderImplFactory
import storytelling.MultiIssueViewModelFactory
import dagger.internal.InstanceFactory
import dispatchers.DefaultDispatcherProvider
import issues.IssueContentIds
import java.lang.reflect.Proxy
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

/**
 * Opening an issue: the presenter's issues and the issue's content loader, wired as AppComponents'
 * presenter and content-loader components wire them (the issue pager: ReaderTest).
 */
@RunWith(RobolectricTestRunner::class)
class ContentLoaderTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    /**
     * Points kioskBaseUrl at the mock server and sets a kiosk id, so bundle downloads are sent to
     * this server.
     */
    private val graph = CatalogGraph(app, server).apply {
        core.runtimeConfig.updateAppConfig(
            AppConfig(settings = mapOf("kioskBaseUrl" to server.url("/").toString(), "kioskId" to "kiosk-1"))
        )
    }
    /**
     * Shared by the presenter view model and by every loader built by loader().
     */
    private val issueService = CatalogDownloadableIssueServiceFactory.newInstance(graph.repository, DefaultDispatcherProvider())
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Shared by all loaders, which is why a second loader finds the downloaded bundle and sends no
     * request: the request count stays 1.
     */
    private val issueContentManager = IssueContentManagerFactory.newInstance(
        PurpleIssueContentManager(
            AndroidContentManager.getInstance(app),
            SettingsManager(app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))),
            ConnectivityServiceImpl(app, connectivityManager),
            PackageBundleUrlResolver(
                graph.repository, graph.kioskConfig,
                DefaultIssueContentUrlBuilder(graph.subscriptionCodesManager, graph.core.requestUrlBuilder, graph.entitlementManager, graph.accountService),
            ),
            DefaultDispatcherProvider(),
        )
    )
    /**
     * Lives as long as the test instance, so a page index saved through one loader outlives that
     * view model.
     */
    private val bookmarkStore = PurpleSoftBookmarkManager(app.getSharedPreferences("softbookmarks", Context.MODE_PRIVATE))
    /**
     * A dynamic proxy for TrackingManager that returns null for every method call.
     */
    private val tracking = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackingManager::class.java)) { _, _, _ -> null } as TrackingManager

    @After
    fun tearDown() = server.shutdown()

    /** An issue of the local catalog whose content is one zip (bundle-<id>), bought through entitlement. */
    private fun issue(id: String) = runBlocking {
        // The issue is stored with ENTITLEMENT as its only purchase option.
        graph.repository.saveIssue(graph.storeIssue(id).copy(purchaseOptions = setOf(CatalogPurchaseOption.ENTITLEMENT)))
        // One content relation, of type CONTENT_BUNDLE with the file name content.zip, ties the
        // issue to the bundle id bundle-<id>.
        graph.database.issueContentDao().saveIssueContents(
            listOf(CatalogIssueContentRelation(id, "bundle-$id", 3, CatalogIssueContentType.CONTENT_BUNDLE, "content.zip", 10))
        )
        IssueContentIds.create("pub-1", id)
    }

    /**
     * The zip is written into an okio Buffer, so it can be a mock response body; closing the
     * stream through use writes the zip's central directory, without which the archive is
     * incomplete.
     */
    private fun zip(vararg files: Pair<String, String>) = Buffer().also { buffer ->
        ZipOutputStream(buffer.outputStream()).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        }
    }

    /**
     * Two index entries: p1 has an alias but no pageLabel, and the test expects "1" for it, while
     * p2 keeps its label "ii".
     */
    private val magazine = zip(
        "index.json" to """{"contents":[{"id":"p1","alias":"cover","url":"cover.html"},{"id":"p2","pageLabel":"ii","url":"p2.html"}]}""",
        "cover.html" to "<p>cover</p>",
        "p2.html" to "<p>two</p>",
    )

    /** The view model the component's unscoped provider gives the content-loader fragment for [contentId]. */
    private fun loader(contentId: String): ContentLoaderFragmentViewModel {
        // The request feeds the service provider and the api key, base url and user id factories.
        val request = ContentRequest(contentId, "Issue")
        // get() builds a new view model on every call, so each loader() call starts from scratch
        // and keeps only what the shared fields hold.
        return ContentLoaderFragmentViewModelFactory.create(
            InstanceFactory.create(PresenterMode.ISSUES),
            ServiceProviderFactory.create(request, ContentLoaderImplFactory.create()),
            InstanceFactory.create(issueContentManager), InstanceFactory.create(bookmarkStore), InstanceFactory.create(tracking),
            InstanceFactory.create(issueService), InstanceFactory.create(DefaultDispatcherProvider()),
            ApiKeyFactory.create(request), BaseUrlFactory.create(request), UserIdFactory.create(request),
        ).get()
    }

    /** The states the loader goes through until one that is not Loading/Downloading. */
    private fun ContentLoaderFragmentViewModel.statesUntilSettled(): List<State> {
        // Only changes are recorded, so a state the loader stays in for several rounds appears
        // once.
        val seen = mutableListOf<State>()
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = states.value
            if (seen.lastOrNull() != state) seen += state
            // The first state that is neither Loading nor Downloading ends the wait; after 1000
            // rounds, about 10 s of sleep, the test fails with the states seen.
            if (state != State.Loading && state != State.Downloading) return seen
            Thread.sleep(10)
        }
        error("still loading: $seen")
    }

    @Test
    fun downloadsTheIssueThenOpensItsPagesAtTheSavedPosition() {
        val contentId = issue("1")
        // The only response enqueued for this test; the reopen below must not need a second one.
        server.enqueue(MockResponse().setBody(magazine))
        // "unknown" has no stored issue and, as the check below shows, is dropped from the loaded
        // list.
        val presenter = MultiIssueViewModelFactory.create(
            InstanceFactory.create(issueService),
            InstanceFactory.create(OpenContentParams(listOf("1", "unknown"), InitialIssueInfo("1"), TrackingConfig("ISSUE"))),
        ).get()
        // firstNotNullOf throws if no Loaded state appears within 1000 rounds.
        val issues = (0 until 1000).firstNotNullOf {
            shadowOf(Looper.getMainLooper()).idle()
            (presenter.uiState.value as? UiState.Loaded).also { loaded -> if (loaded == null) Thread.sleep(10) }
        }
        assertEquals(listOf(contentId), issues.issues.map { it.contentId })

        val states = loader(contentId).statesUntilSettled()

        // The first opening has nothing stored, so the states pass through Downloading.
        assertTrue(State.Downloading in states)
        val ready = states.last() as State.Ready
        assertEquals("1", ready.issue.id)
        // Target URLs are the index's url values prefixed with the bundle id's folder.
        assertEquals(listOf("bundle-1/cover.html", "bundle-1/p2.html"), ready.bundle.index.contents.map { it.targetUrl })
        assertEquals(listOf("1", "ii"), ready.bundle.index.contents.map { it.pageLabel })
        // Saved through one new view model and read back through another, so the index is kept
        // outside the view model.
        loader(contentId).savePageIndex(1)
        val reopened = loader(contentId).statesUntilSettled()
        // The bundle is already stored, so the reopen skips the download.
        assertTrue(State.Downloading !in reopened)
        assertEquals(1, (reopened.last() as State.Ready).pageIndex)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun endsInTheErrorOfTheStepThatFailedAndRetriesFromTheStart() {
        // An id with no stored issue fails with ContentNotAvailable, with no response enqueued.
        assertEquals(State.Error.ContentNotAvailable, loader("pub-1_unknown").statesUntilSettled().last())

        val missing = issue("2")
        // A 404 on the bundle download is also reported as ContentNotAvailable.
        server.enqueue(MockResponse().setResponseCode(404))
        val loader = loader(missing)
        assertEquals(State.Error.ContentNotAvailable, loader.statesUntilSettled().last())

        // The index names gone.html, which the zip lacks, so the bundle is reported
        // ContentCorrupt.
        server.enqueue(MockResponse().setBody(zip("index.json" to """{"contents":[{"id":"p1","url":"gone.html"}]}""")))
        // Retry starts again from the first step and downloads again, taking the response just
        // enqueued.
        loader.retry()
        assertEquals(State.Error.ContentCorrupt, loader.statesUntilSettled().last())

        // without an index, the pages are the bundle's html files in name order
        runBlocking { issueContentManager.deleteContent(missing) }
        // Entries are written in reverse order; the index comes out sorted by name, page-1 first.
        server.enqueue(MockResponse().setBody(zip("page-2.html" to "<p>2</p>", "page-1.html" to "<p>1</p>")))
        loader.retry()
        val ready = loader.statesUntilSettled().last() as State.Ready
        assertEquals(listOf("bundle-2/page-1.html", "bundle-2/page-2.html"), ready.bundle.index.contents.map { it.targetUrl })

        // Kept so the active network can be restored after the offline case.
        val online = connectivityManager.activeNetworkInfo
        // With no active network the device counts as offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        // Issue 3 has nothing stored, so it needs a download and ends in the Network error.
        assertEquals(State.Error.Network, loader(issue("3")).statesUntilSettled().last())
        shadowOf(connectivityManager).setActiveNetworkInfo(online)
    }
}
