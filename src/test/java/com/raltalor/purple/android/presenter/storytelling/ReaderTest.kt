package com.raltalor.purple.android.presenter.storytelling

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.raltalor.purple.android.AppHarness
import com.raltalor.purple.android.AppHarnessTest
import com.raltalor.purple.android.AppHarness.offMain
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.R
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.TrackingConfig
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import com.raltalor.purple.storytellingengine.android.widget.action.WidgetAction
import issues.IssueContentIds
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Reading an issue in the running app: the kiosk opens a downloaded issue of the catalog, the
 * presenter loads it into the issue pager, whose first page shows the issue's page file with the
 * engine's JavaScript bridges; a link followed there goes to the action URL manager. The pager's
 * share action opens the page share dialog, which shares the page being read through the chooser.
 */
class ReaderTest : AppHarnessTest() {

    private val app = RuntimeEnvironment.getApplication() as PurpleApplication
    private val catalogServer = MockWebServer()

    @After
    fun tearDown() {
        catalogServer.shutdown()
    }

    private fun zip(vararg files: Pair<String, String>) = Buffer().also { buffer ->
        ZipOutputStream(buffer.outputStream()).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        }
    }

    private var downloads = 0

    /** Opens the catalog's downloaded issue 1 in the started app; its issue pager once its first page shows. */
    private fun openIssue(): Pair<MainActivity, IssuePagerFragment> {
        // the issue in the app's catalog database, its content one zip on the kiosk server
        val graph = CatalogGraph(app, catalogServer)
        runBlocking {
            graph.storeIssue("1", purchased = true)
            graph.database.issueContentDao().saveIssueContents(
                listOf(CatalogIssueContentRelation("1", "bundle-1", 3, CatalogIssueContentType.CONTENT_BUNDLE, "content.zip", 10))
            )
        }
        val content = zip(
            "index.json" to """{"contents":[{"id":"p1","alias":"cover","url":"cover.html","sharing":{"text":"Read","externalUrl":"https://mag.test/cover"}},{"id":"p2","url":"p2.html"}]}""",
            "cover.html" to "<p>cover</p>",
            "p2.html" to "<p>two</p>",
        )
        AppHarness.otherAnswer = { request ->
            if (request.path!!.substringBefore('?').endsWith("/bundle-1/content.zip")) MockResponse().setBody(content).also { downloads++ } else null
        }
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        AppHarness.idleUntil { activity.navController.currentDestination?.id == R.id.home }

        val params = OpenContentParams(listOf("1"), InitialIssueInfo("1"), TrackingConfig("ISSUE"))
        assertTrue(offMain { app.kioskContextProvider.get().openContent(params, bundleOf("content_presenter" to "KioskContentPresenter")) })

        val presenter = { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<MultiIssueContentPresenterFragment>().single() }
        val pager = { presenter().issueAdapter.currentFragment?.childFragmentManager?.fragments?.filterIsInstance<IssuePagerFragment>()?.singleOrNull() }
        AppHarness.idleUntil { pager()?.childFragmentManager?.fragments?.any { it is PresenterStorytellingFragment && it.view != null } == true }
        return activity to pager()!!
    }

    @Test
    fun aDownloadedIssueOpensAtItsFirstPageWhoseLinksGoToTheActionUrlManager() {
        val (activity, pager) = openIssue()
        val page = pager.childFragmentManager.fragments.filterIsInstance<PresenterStorytellingFragment>().first()
        val webView = shadowOf(page.requireView().findViewById<ViewGroup>(R.id.storytellingContainer).getChildAt(0) as WebView)
        assertEquals(app.getString(R.string.issue_content_url) + "bundle-1/cover.html", webView.lastLoadedUrl)
        val bridges = "app bookmark catalog consent content entitlement issue issuePager media share state store tracking purple metadata"
        assertEquals(emptyList<String>(), bridges.split(" ").filter { webView.getJavascriptInterface("_$it") == null })
        assertEquals(
            mapOf("ISSUE_ID" to "1", "CONTENT_NAME" to "Issue 1", "PAGE_ID" to "p1", "PAGE_ALIAS" to "cover", "PAGE_LABEL" to "1", "PAGE_INDEX" to "0",
                "SHARE_TEXT" to "Read", "SHARE_URL" to "https://mag.test/cover"),
            pager.getPagePropertiesMap(),
        )
        assertEquals(1, downloads)
        // the issue being read stays installed
        assertTrue(app.component.issueContentManager().getIssueDownloadState(IssueContentIds.create("pub-1", "1")).exists("bundle-1/cover.html"))

        page.onWidgetAction(WidgetAction("purple://app/settings/open", true))

        AppHarness.idleUntil { activity.navController.currentDestination?.id == R.id.settings }
    }

    @Test
    fun theShareActionOpensThePageShareDialogWhichSharesThePageBeingRead() {
        val (activity, pager) = openIssue()

        assertTrue(shadowOf(activity).optionsMenu.performIdentifierAction(R.id.share, 0))

        val dialog = { pager.childFragmentManager.findFragmentByTag(MultiPageShareDialogFragment.TAG) }
        AppHarness.idleUntil { dialog()?.view != null }
        dialog()!!.requireView().findViewById<View>(R.id.shareButton).performClick()
        val chooser = AppHarness.startedIntent(activity, Intent.ACTION_CHOOSER)
        assertEquals("Read https://mag.test/cover", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
