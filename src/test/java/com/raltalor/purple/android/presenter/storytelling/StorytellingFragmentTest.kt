/*
 * Tests the storytelling page fragment on its own, outside the app, against a real engine that
 * reads a bundle from a temporary folder. showFirstPage writes an index and a cover page and loads
 * the bundle through ContentBundleUtils. It builds the engine over the folder, attaches the
 * fragment inside a Host fragment in a plain FragmentActivity, then idles the main looper. Host
 * records the listener calls the page makes, so tests can check their order. PageFragment supplies
 * the engine and metadata manager the fragment asks for.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.content.storage.ContentProvider
import app.issuecontent.ContentProviderFileAccess
import app.presenter.di.StorytellingActionListener
import com.raltalor.purple.android.R
import com.raltalor.purple.android.commons.bundle.ContentBundleUtils
import com.raltalor.purple.android.ui.web.metadata.MetadataJavascriptInterface
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction
import metadata.MetadataManager
import metadata.MetadataManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * A page of the issue pager: the storytelling page fragment over the issue's engine (as
 * PresenterStorytellingFragment gets it injected), with the arguments StorytellingPagerAdapter gives it.
 */
@RunWith(RobolectricTestRunner::class)
class StorytellingFragmentTest {

    /**
     * A fresh folder for each test; files reads the bundle from it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The base URL the engine is built with, so every loaded page URL starts with it.
     */
    private val pageBase = RuntimeEnvironment.getApplication().getString(R.string.issue_content_url)

    /**
     * A concrete page fragment. issueEngine must be set before the fragment is attached, since
     * getEngineBuilder reads it and an unset lateinit throws.
     */
    class PageFragment : StorytellingFragment() {
        lateinit var issueEngine: StorytellingEngine

        // Hands back the prebuilt engine where the fragment asks for its builder.
        override fun getEngineBuilder() = issueEngine

        // A new MetadataManagerImpl on every call. The first test checks that the page registers
        // its _metadata bridge.
        override fun getMetadataProvider(): MetadataManager = MetadataManagerImpl()
    }

    /** The issue pager's place: hosts the page and hears it as its StorytellingActionListener. */
    class Host : Fragment(), StorytellingActionListener {
        /**
         * Names of the listener calls in the order they came. onClose is not recorded.
         */
        val events = mutableListOf<String>()
        /**
         * Generated so the page can be added into the host's FrameLayout by id.
         */
        val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onReadingFinished() { events += "ready" }
        override fun onStorytellingAction(storytellingAction: StorytellingAction) { events += "action" }
        override fun onPageChanged() { events += "page" }
        override fun onClose() = Unit
        override fun onPurchaseChanged(purchased: Boolean) { events += "purchase" }
    }

    /**
     * A ContentProvider over the temporary folder. Paths are relative to its root, and exists is
     * true only for regular files, not folders.
     */
    private val files = object : ContentProvider {
        override val rootDirectory: File get() = folder.root
        override fun openInputStream(path: String) = File(folder.root, path).inputStream()
        override fun readText(path: String) = File(folder.root, path).readText()
        override fun exists(path: String) = File(folder.root, path).isFile
    }

    /** Shows the first page of the issue in [folder] in a host in an activity. */
    private fun showFirstPage(): Pair<PageFragment, Host> {
        // TemporaryFolder throws if the folder already exists, so showFirstPage can run only once
        // per test.
        folder.newFolder("bundle")
        // index.json sits in bundle/, so the page url cover.html resolves to bundle/cover.html.
        folder.newFile("bundle/index.json").writeText("""{"contents":[{"id":"p1","alias":"cover","url":"cover.html"}]}""")
        // The theme-color meta is what the page later takes as its background, 0xFF112233.
        folder.newFile("bundle/cover.html").writeText("""<html><head><meta name="theme-color" content="#112233"></head><body>cover</body></html>""")
        // single fails unless the index lists exactly one content.
        val content = ContentBundleUtils.loadContentBundle(files).index.contents.single()
        val page = PageFragment().apply {
            // The engine reads files through ContentProviderFileAccess over files and resolves
            // pages against pageBase.
            issueEngine = StorytellingEngine.Builder().setContentId("issue-1").setContentProvider(ContentProviderFileAccess(files))
                .setBaseUri(Uri.parse(pageBase)).build()
            // Arguments as the pager builds them: the content entry plus a white background, which
            // the document's theme color later replaces.
            arguments = StorytellingFragment.StorytellingConfigArguments().withContent(content).apply { backgroundColor = 0xFFFFFFFF.toInt() }.toBundle()
        }
        val host = Host()
        // The theme is set before setup, so the activity is created with the app theme.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow makes the host's view and container exist before the page is added into it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(host.containerId, page).commitNow()
        // Runs the posted main-thread work, so the page has loaded its URL before the tests look.
        shadowOf(Looper.getMainLooper()).idle()
        return page to host
    }

    @Test
    fun showsThePageThenTakesTheDocumentsBackgroundAndHidesTheLoadingIndicator() {
        val (page, host) = showFirstPage()
        val webView = page.requireView().findViewById<ViewGroup>(R.id.storytellingContainer).getChildAt(0) as WebView
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("${pageBase}bundle/cover.html", url)
        assertTrue(shadowOf(webView).getJavascriptInterface("_metadata") is MetadataJavascriptInterface)
        // Until the page reports it has finished, the progress indicator shows.
        assertEquals(View.VISIBLE, page.progressView.visibility)

        // Robolectric's web view renders nothing: the page is done loading when its client hears so
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // Finishing the load tells the host that reading is ready, then that the page changed, in
        // that order.
        assertEquals(listOf("ready", "page"), host.events)
        // The background now has the document's theme color in place of the white from the
        // arguments.
        assertEquals(0xFF112233.toInt(), (page.requireView().findViewById<View>(R.id.contentBackground).background as ColorDrawable).color)
        assertEquals(View.GONE, page.progressView.visibility)
    }

    @Test
    @Config(qualifiers = "mcc998-mnc01")
    fun aTestBuildShowsTheEnginesLogMessages() {
        // A line added to the engine's log, as a widget reports a problem.
        val (page, _) = showFirstPage()
        page.storytellingEngine!!.log.add("Widget gallery-1 has no images")

        // Runs two seconds of main-looper time, within which the log dialog must appear with the
        // line in its message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val log = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The log text doubles as the failure message, so a miss shows what the dialog held.
        assertTrue(log, log.contains("Widget gallery-1 has no images"))
    }
}
