/*
 * Drives each JavaScript bridge directly on a Robolectric WebView and checks what reaches the
 * page. Every call answers through `_purpleCallback`, read back with lastCallback, where slot 1
 * holds the error and slot 2 the result. ImmediateDispatchers makes each answer land before the
 * next line. Hand-written fakes record what the bridges pass to their managers, so a test checks
 * both sides of a call. Local variables steer the fakes into each answer branch.
 */
package com.raltalor.purple.android.ui.web

import actions.ActionEvent
import android.app.Activity
import android.webkit.WebView
import app.tracking.events.TrackableEvent
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.tracking.TrackingService
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface
import com.raltalor.purple.android.ui.web.app.LifecycleEventType
import com.raltalor.purple.android.ui.web.appbrowser.AppBrowserJavaScriptInterface
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface
import com.raltalor.purple.android.ui.web.metadata.MetadataJavascriptInterface
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface
import dispatchers.DefaultDispatcherProvider
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import metadata.MetadataManager
import metadata.MetadataManagerImpl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purchases.PurchaseEvent

@RunWith(RobolectricTestRunner::class)
class WebBridgesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val webView = WebView(Robolectric.buildActivity(Activity::class.java).get())

    /**
     * Reads the error code from slot 1 of the last callback. Gson's asJsonObject throws when that
     * slot is JSON null, so this is only called after a call that answered an error.
     */
    private fun error(): String = lastCallback(webView)[1].asJsonObject["code"].asString

    /**
     * Slot 2 of the last callback. Its toString gives compact JSON, which the tests compare as
     * plain strings.
     */
    private fun result() = lastCallback(webView)[2]

    @Test
    fun appOpensActionUrlsThroughTheManagerAndReportsLifecycleAndConnectivity() {
        // The CoreGraph on a loopback base URL exists to supply the resources manager that
        // ActionUrlMapper needs.
        val graph = CoreGraph(app, "http://127.0.0.1/".toHttpUrl())
        val manager = PurpleActionUrlManager(
            app, ActionUrlMapper(graph.resourcesManager, PreviewAppErrorReporter(), DefaultDispatcherProvider()),
            CoroutineScope(SupervisorJob())
        )
        // Collects every URL the handler accepts. Its handleActionUrl answers true only for the
        // settings URL, so exactly one entry is expected after the three calls.
        val handled = mutableListOf<String>()
        manager.addActionUrlHandler(object : ActionUrlHandler {
            override val supportedActionUrls = MutableStateFlow(listOf(Pattern.compile("purple://app/settings/open")))
            override suspend fun handleActionUrl(actionUrl: ActionUrl) =
                (actionUrl.actionUri.toString() == "purple://app/settings/open")
                    .also { if (it) handled += actionUrl.actionUri.toString() }
        })
        // Despite its name, this service reports no connection, which is why the later state
        // answer carries `online:false`.
        val online = object : ConnectivityService { override fun isConnected() = false }
        val bridge = AppJavaScriptInterface(webView, ImmediateDispatchers, online, manager, false)

        // A URL the registered handler claims answers `{"handled":true}`. An unclaimed URL answers
        // false rather than an error, and params without `url` answer INVALID_PARAMS.
        bridge.handleActionUrl("a1", """{"url":"purple://app/settings/open"}""")
        assertEquals("""{"handled":true}""", result().toString())
        assertEquals(listOf("purple://app/settings/open"), handled)
        bridge.handleActionUrl("a2", """{"url":"purple://unknown/x"}""")
        assertEquals("""{"handled":false}""", result().toString())
        bridge.handleActionUrl("a3", "{}")
        assertEquals("INVALID_PARAMS", error())

        // Lifecycle events reach the page through `_purpleEvent`, with the event name and a type
        // object, not through the callback. The getState answer that follows reports the last
        // event sent.
        bridge.notifyLifecycleEvent(LifecycleEventType.PAUSED)
        assertEquals(
            "window._purpleEvent && window._purpleEvent(\"app.lifecycle\", {\"type\":\"PAUSED\"});",
            lastScript(webView)
        )
        bridge.getState("s")
        assertEquals("""{"online":false,"lifecycle":"PAUSED","inContent":false}""", result().toString())
    }

    @Test
    fun storeAnswersNetworkWhileOfflineCancelledForAnUnpaidPurchaseAndRedeemsCodesWhileOnline() {
        // Read on every isConnected call, so flipping it midway moves the store from its offline
        // answers to its online ones.
        var connected = false
        val redeemed = mutableListOf<String>()
        val codes = object : SubscriptionCodesManager {
            // Derived from the redeemed list each time it is read, so the codes listed always
            // match what addSubscriptionCode accepted.
            override val subscriptionCodes get() = redeemed.map { SubscriptionCodesManager.SubscriptionCode(it) }
            override val subscriptionCodeChanges = emptyFlow<SubscriptionCodesManager.Change>()
            // Only `GOOD` is accepted and appended; `BAD` answers false and leaves the list
            // unchanged.
            override suspend fun addSubscriptionCode(code: String) = (code == "GOOD").also { if (it) redeemed += code }
        }
        val purchases = object : KioskPurchasesManager {
            override suspend fun sync() = Unit
            override suspend fun restorePurchases(silent: Boolean) = Unit
            // A purchase that returns false is answered as CANCELLED once the device is online.
            override suspend fun purchase(activity: Activity, productId: String) = false
            override val purchaseChanges = emptyFlow<KioskPurchasesManager.Change>()
        }
        val store = StoreJavaScriptInterface(
            webView, ImmediateDispatchers, purchases, codes, object : ConnectivityService { override fun isConnected() = connected }
        )

        // While offline, both purchase and restore answer NETWORK. Params without productId still
        // answer INVALID_PARAMS even while offline.
        store.purchase("p1", """{"productId":"com.example.issue1"}""")
        assertEquals("NETWORK", error())
        store.restorePurchases("r1")
        assertEquals("NETWORK", error())
        store.purchase("p2", "{}")
        assertEquals("INVALID_PARAMS", error())

        connected = true
        store.purchase("p3", """{"productId":"com.example.issue1"}""")
        assertEquals("CANCELLED", error())
        // Redeeming answers `{"valid":...}` with the fake's boolean. getSubscriptionCodes then
        // lists only the accepted code.
        store.redeemSubscriptionCode("c1", """{"code":"BAD"}""")
        assertEquals("""{"valid":false}""", result().toString())
        store.redeemSubscriptionCode("c2", """{"code":"GOOD"}""")
        assertEquals("""{"valid":true}""", result().toString())
        store.getSubscriptionCodes("g")
        assertEquals("""{"codes":["GOOD"]}""", result().toString())
    }

    @Test
    fun trackingPassesEventsAndAttributesToTheManager() {
        val tracked = mutableListOf<String>()
        val manager = object : TrackingManager {
            override suspend fun init() = Unit
            override val hasTrackingServices = true
            override fun getTrackingServices() = emptyList<TrackingService>()
            // Each fake method appends a readable line, so a single list comparison checks the
            // order and arguments of all four calls.
            override fun setUserAttribute(key: String, value: String) { tracked += "set $key=$value" }
            override fun setUserAttributeFlag(key: String, value: Boolean) = Unit
            override fun removeUserAttribute(key: String) { tracked += "remove $key" }
            override fun trackViewEvent(viewEvent: TrackableEvent) { tracked += "view ${viewEvent.eventName()} ${viewEvent.parameters}" }
            override fun trackActionEvent(actionEvent: ActionEvent) { tracked += "action ${actionEvent.eventName()} ${actionEvent.parameters}" }
            override fun trackPurchaseEvent(purchaseEvent: PurchaseEvent) = Unit
        }
        val tracking = TrackingJavaScriptInterface(webView, ImmediateDispatchers, manager)

        tracking.trackView("v", """{"name":"store","parameters":{"tab":"new"}}""")
        // Omitted parameters reach the manager as an empty map, printed as `{}`.
        tracking.trackAction("a", """{"name":"teaser_click"}""")
        tracking.setUserAttribute("s1", """{"key":"newsletter","value":"yes"}""")
        // A null value becomes removeUserAttribute rather than a set with an empty value.
        tracking.setUserAttribute("s2", """{"key":"newsletter","value":null}""")
        assertEquals(
            listOf("view store {tab=new}", "action teaser_click {}", "set newsletter=yes", "remove newsletter"),
            tracked
        )
        // An action without a name answers INVALID_PARAMS. The recorded list was compared before
        // this call, so whether anything reached the manager here is not checked.
        tracking.trackAction("b", """{"parameters":{}}""")
        assertEquals("INVALID_PARAMS", error())
    }

    @Test
    fun metadataMergesThePartiesWithThePageValuesWhichWin() {
        // The listener offers `page_id` as `app`, but the value the page puts wins, while
        // `push_token` passes through unchanged.
        val manager = MetadataManagerImpl()
        manager.addListener(object : MetadataManager.MetadataListener {
            override fun getMetadata() = mapOf("push_token" to "t1", "page_id" to "app")
        })
        val metadata = MetadataJavascriptInterface(webView, ImmediateDispatchers, manager)
        metadata.putMetadata("page_id", "p7")

        metadata.getMetadata("m")
        assertEquals("""{"push_token":"t1","page_id":"p7"}""", result().toString())
    }

    @Test
    fun mediaAnswersNotFoundForADynamicResourceThatIsNotThere() {
        val graph = CoreGraph(app, "http://127.0.0.1/".toHttpUrl())
        // The fourth dependency is a failing proxy, so the answers below must come without
        // touching it.
        val media = MediaJavaScriptInterface(webView, ImmediateDispatchers, graph.resourcesManager, unused(), CoroutineScope(SupervisorJob()))

        // A dynamic resource URL with nothing installed behind it answers NOT_FOUND. A call
        // without `url` answers INVALID_PARAMS.
        media.play("p1", """{"url":"resource://dynamic/audio/intro.mp3","title":"Intro"}""")
        assertEquals("NOT_FOUND", error())
        media.play("p2", """{"title":"Intro"}""")
        assertEquals("INVALID_PARAMS", error())
    }

    @Test
    fun bookmarkThumbnailsAreServedFromTheBookmarksFolderOnly() {
        // Writes one thumbnail inside the bookmarks folder and one file beside that folder in
        // filesDir. The last request then checks that a `..` segment is answered with null instead
        // of that file.
        java.io.File(app.filesDir, "bookmarks/issue-1").mkdirs()
        java.io.File(app.filesDir, "bookmarks/issue-1/page-3.png").writeText("png")
        java.io.File(app.filesDir, "secret.txt").writeText("secret")
        val handler = com.raltalor.purple.android.ui.web.bookmark.BookmarkResourcesRequestHandler(app)

        // `!!` fails the test if the existing thumbnail is not served. A page with no file answers
        // null.
        val thumbnail = handler.handleRequest(webRequest("resource://bookmarks/issue-1/page-3.png"))!!
        assertEquals("png", thumbnail.data.reader().readText())
        assertEquals(null, handler.handleRequest(webRequest("resource://bookmarks/issue-1/page-4.png")))
        assertEquals(null, handler.handleRequest(webRequest("resource://bookmarks/../secret.txt")))
    }

    @Test
    fun appBrowserBackLeavesTheBrowserWhenThePageHasNoHistory() {
        var left = 0
        // An anonymous WebView that also implements BackNavigationListener counts notifyListeners
        // calls.
        val purpleWebView = object : WebView(app), BackNavigationListener {
            override fun notifyListeners() { left++ }
        }
        // `back` runs on a fresh WebView that has no history. lastScript idles the main looper so
        // posted work runs before the count is checked.
        AppBrowserJavaScriptInterface(purpleWebView, ImmediateDispatchers).back("b")
        lastScript(purpleWebView)
        assertTrue(left == 1)
    }
}
