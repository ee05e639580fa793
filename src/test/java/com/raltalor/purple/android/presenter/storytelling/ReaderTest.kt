/*
 * Each test drives the running app through the reader of a catalog issue. `openIssue` stores the
 * issue, and its preview when asked, in the catalog database. It makes the harness answer the
 * bundle's zip request from the in-memory `pages` files, counting each answer in `downloads`. It
 * then starts the app, waits for home and opens the content through the kiosk. `pagerOf` and
 * `contentLoaderOf` poll until the reader's fragments are ready, so their results are only valid
 * after `openIssue`. Some tests swap system or tracking services for `Proxy` recorders, and
 * `catalogServer` is shut down after every test.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Intent
import android.print.PrintManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.raltalor.purple.android.AppHarness
import com.raltalor.purple.android.AppHarnessTest
import com.raltalor.purple.android.AppHarness.contentLoader
import com.raltalor.purple.android.AppHarness.destination
import com.raltalor.purple.android.AppHarness.issuePager
import com.raltalor.purple.android.AppHarness.offMain
import com.raltalor.purple.android.AppHarness.pageWebView
import com.raltalor.purple.android.AppHarness.zip
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.R
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.TrackingConfig
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.storytellingengine.android.widget.action.WidgetAction
import app.tracking.events.TrackableEvent
import issues.IssueContentIds
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import print.PrintJavaScriptInterface

/**
 * Reading an issue in the running app: the kiosk opens a downloaded issue of the catalog, the
 * presenter loads it into the issue pager, whose first page shows the issue's page file with the
 * engine's JavaScript bridges; a link followed there goes to the action URL manager. The pager's
 * share action opens the page share dialog, which shares the page being read through the chooser.
 * A preview's purchase button shows the store for its issue; a page that cannot be shown closes the reader.
 * A page prints a PDF of an issue's content through the PDF print adapter.
 */
class ReaderTest : AppHarnessTest() {

    private val app = RuntimeEnvironment.getApplication() as PurpleApplication
    /**
     * Handed to `CatalogGraph` in `openIssue`; `tearDown` shuts it down after each test.
     */
    private val catalogServer = MockWebServer()

    @After
    fun tearDown() {
        catalogServer.shutdown()
    }

    /**
     * Incremented once per zip response built, including failing ones, so tests can check that the
     * content was fetched exactly once.
     */
    private var downloads = 0

    /**
     * The issue's index lists two pages. `p1` has the alias `cover` and sharing text and URL; `p2`
     * has neither. Tests replace single entries by position (0 index, 1 cover, 2 second page).
     */
    private val pages = arrayOf(
        "index.json" to """{"contents":[{"id":"p1","alias":"cover","url":"cover.html","sharing":{"text":"Read","externalUrl":"https://mag.test/cover"}},{"id":"p2","url":"p2.html"}]}""",
        "cover.html" to "<p>cover</p>",
        "p2.html" to "<p>two</p>",
    )

    /**
     * Opens the catalog's downloaded issue 1 (owned), or its [preview] "1-preview" (the issue not owned),
     * in the started app; its content is one zip of [files] on the kiosk server, sent once [held] is
     * let go, with [downloadCode].
     */
    private fun openIssue(
        files: Array<Pair<String, String>> = pages, preview: Boolean = false, held: CountDownLatch? = null, downloadCode: Int = 200,
    ): MainActivity {
        val graph = CatalogGraph(app, catalogServer)
        // The content relation and the kiosk request both use this id, so a preview downloads and
        // opens the same zip under "1-preview".
        val openId = if (preview) "1-preview" else "1"
        runBlocking {
            // The issue is marked purchased only when not a preview; the purchase-button test
            // relies on the issue not being owned.
            graph.repository.saveIssue(graph.storeIssue("1", purchased = !preview).copy(alias = "spring"))
            if (preview) graph.database.previewIssueDao().savePreviewIssues(listOf(CatalogPreviewIssue(openId, 1, 10, "1", "pub-1")))
            // Names the bundle `bundle-1` with file `content.zip`; the answer below matches
            // requests by exactly that path suffix.
            graph.database.issueContentDao().saveIssueContents(
                listOf(CatalogIssueContentRelation(openId, "bundle-1", 3, CatalogIssueContentType.CONTENT_BUNDLE, "content.zip", 10))
            )
        }
        val content = zip(*files)
        // Only the bundle zip is answered here; any other request gets null and is left to the
        // harness.
        AppHarness.otherAnswer = { request ->
            if (request.path!!.substringBefore('?').endsWith("/bundle-1/content.zip")) {
                // Blocks the server thread until the test releases the latch, or for at most 20
                // seconds if it never does; the timeout result is ignored, so the zip is then
                // served anyway.
                held?.await(20, TimeUnit.SECONDS)
                // The counter is bumped even for a 404, which is why the failing-download test can
                // wait for `downloads == 1`.
                MockResponse().setResponseCode(downloadCode).setBody(content).also { downloads++ }
            } else null
        }
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        AppHarness.idleUntil { activity.destination() == R.id.home }

        val params = OpenContentParams(listOf(openId), InitialIssueInfo(openId), TrackingConfig("ISSUE"))
        // Opening runs off the main thread and must report success; the reader then appears
        // asynchronously, so callers poll for it.
        assertTrue(offMain { app.kioskContextProvider.get().openContent(params, bundleOf("content_presenter" to "KioskContentPresenter")) })
        return activity
    }

    /** The issue pager of the opened issue once its first page shows. */
    private fun pagerOf(activity: MainActivity): IssuePagerFragment {
        // Ready means a storytelling page fragment is attached under the pager and has created its
        // view; before that, `issuePager()` may exist without pages.
        AppHarness.idleUntil { activity.issuePager()?.childFragmentManager?.fragments?.any { it is PresenterStorytellingFragment && it.view != null } == true }
        return activity.issuePager()!!
    }

    /** The content loader of the issue being opened, once it is resumed. */
    private fun contentLoaderOf(activity: MainActivity): ContentLoaderFragment {
        AppHarness.idleUntil { activity.contentLoader()?.isResumed == true }
        return activity.contentLoader()!!
    }

    /**
     * Takes the first storytelling fragment in the pager's child fragment order; it throws if none
     * is attached yet, so call it only after `pagerOf`.
     */
    private fun IssuePagerFragment.firstPage() = childFragmentManager.fragments.filterIsInstance<PresenterStorytellingFragment>().first()

    @Test
    fun aDownloadedIssueOpensAtItsFirstPageWhoseLinksGoToTheActionUrlManager() {
        val activity = openIssue()
        val pager = pagerOf(activity)
        val page = pager.firstPage()
        // The page's WebView is taken as the first child of the storytelling container and wrapped
        // in its Robolectric shadow.
        val webView = shadowOf(page.requireView().findViewById<ViewGroup>(R.id.storytellingContainer).getChildAt(0) as WebView)
        // The URL joins the issue content base URL, the bundle folder and the `url` of `p1` from
        // index.json, e.g. base + "bundle-1/cover.html".
        assertEquals(app.getString(R.string.issue_content_url) + "bundle-1/cover.html", webView.lastLoadedUrl)
        val bridges = "app bookmark catalog consent content entitlement issue issuePager media share state store tracking purple metadata"
        // Each bridge is registered under its name with a leading underscore. Filtering keeps only
        // the missing names, so a failure prints exactly which bridges are absent.
        assertEquals(emptyList<String>(), bridges.split(" ").filter { webView.getJavascriptInterface("_$it") == null })
        // `PAGE_INDEX` counts from 0 while `PAGE_LABEL` counts from 1. The share text and URL come
        // straight from p1's `sharing` entry.
        assertEquals(
            mapOf("ISSUE_ID" to "1", "CONTENT_NAME" to "Issue 1", "PAGE_ID" to "p1", "PAGE_ALIAS" to "cover", "PAGE_LABEL" to "1", "PAGE_INDEX" to "0",
                "SHARE_TEXT" to "Read", "SHARE_URL" to "https://mag.test/cover"),
            pager.getPagePropertiesMap(),
        )
        assertEquals(1, downloads)
        // the issue being read stays installed
        assertTrue(app.component.issueContentManager().getIssueDownloadState(IssueContentIds.create("pub-1", "1")).exists("bundle-1/cover.html"))

        // A link followed in the page is handed over as a widget action carrying an action URL;
        // the settings URL is expected to move navigation to settings.
        page.onWidgetAction(WidgetAction("purple://app/settings/open", true))

        AppHarness.idleUntil { activity.navController.currentDestination?.id == R.id.settings }
    }

    @Test
    fun theShareActionOpensThePageShareDialogWhichSharesThePageBeingRead() {
        val activity = openIssue()
        val pager = pagerOf(activity)

        // Triggers the activity's share menu item as a tap would.
        assertTrue(shadowOf(activity).optionsMenu.performIdentifierAction(R.id.share, 0))

        // Looked up anew on each call, since the dialog fragment is added after the menu action
        // returns.
        val dialog = { pager.childFragmentManager.findFragmentByTag(MultiPageShareDialogFragment.TAG) }
        AppHarness.idleUntil { dialog()?.view != null }
        dialog()!!.requireView().findViewById<View>(R.id.shareButton).performClick()
        // The chooser wraps the actual share intent in `EXTRA_INTENT`; its text joins the page's
        // share text and URL with one space.
        val chooser = AppHarness.startedIntent(activity, Intent.ACTION_CHOOSER)
        assertEquals("Read https://mag.test/cover", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPreviewsPurchaseButtonShowsTheStoreForTheIssueNotOwned() {
        // The preview index has a single page flagged `preview`, backed by the same cover file.
        val activity = openIssue(arrayOf("index.json" to """{"contents":[{"id":"p1","url":"cover.html","preview":true}]}""", pages[1]), preview = true)

        pagerOf(activity).firstPage().requireView().findViewById<View>(R.id.previewOverlayPurchaseButton).performClick()

        AppHarness.idleUntil { activity.destination() == R.id.store }
    }

    @Test
    fun aPageThatCannotBeShownClosesTheReader() {
        // the first page is empty: the engine cannot read it
        val activity = openIssue(arrayOf(pages[0], "cover.html" to " ", pages[2]))

        // Waiting for both conditions shows that the content was fetched and the app then came
        // back to home.
        AppHarness.idleUntil { downloads == 1 && activity.destination() == R.id.home }
    }

    @Test
    fun aPagePrintsAPdfOfAnIssuesContentThroughThePdfAdapter() {
        // No issue is opened here; the PDF is placed straight into the install folder of issue
        // pub-1/1.
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        AppHarness.idleUntil { activity.destination() == R.id.home }
        val contentId = IssueContentIds.create("pub-1", "1")
        // Writes a file holding only a PDF header line at `bundle-1/issue.pdf` under the issue's
        // download root, creating the folders first.
        File(app.component.issueContentManager().getIssueDownloadState(contentId).rootDirectory, "bundle-1/issue.pdf")
            .apply { parentFile!!.mkdirs() }.writeText("%PDF-1.4")
        // the print service Robolectric lacks records the document it is handed; the activity's print manager prints from it
        val printed = mutableListOf<Any>()
        // Stands in for the hidden `IPrintManager` binder. It records the second argument of each
        // `print` call and returns null from every method.
        val printService = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Class.forName("android.print.IPrintManager"))) { _, method, args ->
            if (method.name == "print") printed += args[1]
            null
        }
        activity.getSystemService(PrintManager::class.java).let {
            // Both private fields are replaced so that the activity's `PrintManager` talks to the
            // recorder and uses the activity as its context.
            ReflectionHelpers.setField(it, "mService", printService)
            ReflectionHelpers.setField(it, "mContext", activity)
        }

        // The JSON names the PDF relative to the issue folder and gives the content id it belongs
        // to.
        val page = activity.pageWebView()
        (shadowOf(page).getJavascriptInterface("_print") as PrintJavaScriptInterface).print("p", """{"url":"bundle-1/issue.pdf","contentId":"$contentId"}""")

        AppHarness.idleUntil { printed.isNotEmpty() }
        // `single()` also checks that exactly one print job was handed over; its document adapter
        // must be the PDF adapter.
        assertTrue(ReflectionHelpers.getField<Any>(printed.single(), "mDocumentAdapter") is PdfPrintDocumentAdapter)
    }

    @Test
    fun aPageAskedForWhileTheIssueDownloadsIsWhereItOpensAndTheOpeningIsTrackedAsDownloaded() {
        // Holds the zip download, so the page request below is made while the issue is still
        // downloading.
        val held = CountDownLatch(1)
        val activity = openIssue(held = held)
        val loader = contentLoaderOf(activity)
        val tracked = mutableListOf<String>()
        val trackingManager = loader.trackingManager
        // Wraps the loader's tracking manager. It records the name of each view event, then
        // forwards every call to the original; `orEmpty` covers no-argument methods, whose `args`
        // is null.
        loader.trackingManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackingManager::class.java)) { _, method, args ->
            if (method.name == "trackViewEvent") tracked += (args[0] as TrackableEvent).eventName()
            method.invoke(trackingManager, *args.orEmpty())
        } as TrackingManager

        // Index 1 is the second page, `p2`; releasing the download afterwards shows the request
        // made during the download is kept.
        loader.goToPage(1)
        held.countDown()

        assertEquals(1, pagerOf(activity).getCurrentPageIndex())
        AppHarness.idleUntil { "ISSUE_CONTENT" in tracked }
        // Exactly these two view events are tracked, in this order: the downloaded-issue event
        // before the content view.
        assertEquals(listOf("DOWNLOADED_ISSUE", "ISSUE_CONTENT"), tracked)
    }

    @Test
    fun aDownloadThatFailsWhileAnotherScreenShowsCrashesNothingAndIsShownAsAnErrorOnReturn() {
        val crashes = mutableListOf<Throwable>()
        // Collects uncaught exceptions on this thread instead of letting them end the test, so
        // they can be asserted at the end.
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> crashes += error }
        val held = CountDownLatch(1)
        val activity = openIssue(held = held, downloadCode = 404)
        val loader = contentLoaderOf(activity)
        activity.navController.navigate(R.id.settings)
        // Once another screen is shown, the loader's view is destroyed; the download failure must
        // then arrive with no view present.
        AppHarness.idleUntil { loader.view == null }

        held.countDown()
        AppHarness.idleUntil { downloads == 1 }
        // Gives the failure a second to be handled while the loader has no view, before returning
        // to it.
        AppHarness.idleFor(1000)
        // Going back recreates the loader's view, which must now show the storytelling error
        // container.
        activity.navController.popBackStack()

        AppHarness.idleUntil { loader.view?.findViewById<View>(R.id.container_storytelling_error)?.isShown == true }
        // Removes the collecting handler before the assertion, so it does not stay on the thread
        // after this test.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
