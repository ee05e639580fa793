/*
 * Starts the web screen end to end in Robolectric. A page is installed on a MockWebServer catalog,
 * and a WebHostActivity gets a component that injects WebTestGraph's fakes into each WebFragment.
 * The fragment is added with arguments naming a resource URL and the link it was opened from. The
 * test then checks the loaded URL, JavaScript, the registered bridge names and the menu target. It
 * also checks that the WebViewClient serves the page from resources and hands a purple link to the
 * action URL manager.
 */
package com.raltalor.purple.android.ui.web

import android.os.Looper
import com.raltalor.purple.android.R
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started as soon as the test instance is built; JUnit builds one instance per test method.
     */
    private val server = MockWebServer().apply { start() }
    private val graph = WebTestGraph(app, server)

    @After
    fun tearDown() {
        // The catalog database is closed before the server it was filled from is shut down.
        graph.catalog.database.close()
        server.shutdown()
    }

    @Test
    fun homeShowsTheDynamicPageWithTheBridgesAndPassesPurpleLinksToTheActionUrlManager() {
        // Installs the page as `default/index.html` before any activity exists, so the fragment
        // has content to serve when it loads.
        runBlocking { graph.catalog.core.installResources(server, 5, "default/index.html" to "<html>home</html>") }
        val controller = Robolectric.buildActivity(WebHostActivity::class.java)
        // The component is assigned before `setup()` starts the lifecycle. Its lambda injects only
        // WebFragment instances and ignores other fragments.
        controller.get().purpleActivityComponent = com.raltalor.purple.android.ui.HostActivity.component { webFragment ->
            if (webFragment is WebFragment) {
                WebFragmentInjector.injectKioskContext(webFragment, graph.kioskContext)
                WebFragmentInjector.injectConnectivityService(webFragment, graph.catalog.core.connectivityService)
                WebFragmentInjector.injectAppMenuManager(webFragment, graph.appMenuManager)
                WebFragmentInjector.injectResourceStore(webFragment, graph.catalog.core.resourcesManager)
                WebFragmentInjector.injectPurpleWebViewContext(webFragment, graph.webViewContext)
                // Any call on this proxy throws, so the screen must come up without tracking.
                webFragment.trackingManager = unused()
            }
        }
        val activity = controller.setup().get()
        val fragment = WebFragment().apply {
            arguments = WebFragmentArgs(url = "resource://dynamic/index.html", originalUrl = "purple://app/home/open").toBundle()
        }
        // commitNow adds the fragment synchronously, so its view exists for the lookup that
        // follows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val webView = fragment.requireView().findViewById<PurpleWebView>(R.id.webView)
        val shadow = shadowOf(webView)
        assertEquals("resource://dynamic/index.html", shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // Each bridge name must be registered on the WebView; the name doubles as the assertion
        // message when one is missing.
        listOf(
            "_account", "_app", "_appBrowser", "_bookmark", "_catalog", "_consent", "_content", "_entitlement",
            "_media", "_metadata", "_print", "_purple", "_share", "_state", "_store", "_tracking"
        ).forEach { assertNotNull(it, shadow.getJavascriptInterface(it)) }
        // The menu is pointed at the original purple link, not at the resource URL actually
        // loaded.
        assertEquals(listOf<String?>("purple://app/home/open"), graph.menuTargets)

        // A subresource request goes through the client's interception and is answered from the
        // installed resources.
        val page = shadow.webViewClient.shouldInterceptRequest(webView, webRequest("resource://dynamic/index.html"))
        assertEquals("<html>home</html>", page!!.data.reader().readText())

        // A main-frame purple link is taken over by the client (true). The looper is then idled so
        // the manager's handling can record it.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, webRequest("purple://app/settings/open", true)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("purple://app/settings/open"), graph.actionUrls)
    }
}
