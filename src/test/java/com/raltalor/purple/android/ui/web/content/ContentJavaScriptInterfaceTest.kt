/*
 * Robolectric tests of the content bridge's open call. A real WebView receives the bridge's
 * answers as evaluated JavaScript. A catalog graph backed by a started MockWebServer holds the
 * issues each test stores. The kiosk context and a reflective TrackingManager proxy record what
 * the bridge opens and tracks. Each test stores issues through issue(), calls open with a callback
 * id and a JSON argument string, waits for the answer with callback(), and then checks the error
 * code or the recorded OpenContentParams, extras and tracking events.
 */
package com.raltalor.purple.android.ui.web.content

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import com.google.gson.JsonArray
import app.tracking.events.TrackableEvent
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo.InitialPageInfo.InitialElementInfo.ContentElementAlignment
import com.raltalor.purple.android.tracking.TrackingEvent
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.ActionBarConfigOverride
import com.raltalor.purple.android.ui.web.ImmediateDispatchers
import com.raltalor.purple.android.ui.web.lastCallback
import contextjs.ContextJavaScriptInterface_Factory
import de.psdev.licensesdialog.model.Notice
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ContentJavaScriptInterfaceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The server starts when the test instance is built, and JUnit builds a new instance for each
     * test, so every test gets its own server; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val graph = CatalogGraph(app, server)
    /**
     * Every openContent call, in order, with its extras; the rejection test expects this list to
     * stay empty.
     */
    private val opened = mutableListOf<Pair<OpenContentParams, Bundle?>>()
    private val tracked = mutableListOf<TrackableEvent>()

    /** The kiosk context hands the params to the activity; here it records them. */
    private val kioskContext = object : KioskContext(app) {
        override val notices = emptyList<Notice>()
        override val libraryVersions = emptyMap<String, String>()
        override suspend fun initialize() = Unit
        override suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle?): Boolean {
            opened += params to optionalExtras
            return true
        }
    }
    /**
     * The dynamic proxy answers every TrackingManager method with null and keeps only the first
     * argument of trackViewEvent calls. Under java.lang.reflect.Proxy, a null answer to a method
     * whose return type is primitive throws NullPointerException.
     */
    private val tracking = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackingManager::class.java)) { _, method, args ->
        if (method.name == "trackViewEvent") tracked += args[0] as TrackableEvent
        null
    } as TrackingManager
    private val webView = WebView(app)
    private val content = ContextJavaScriptInterface_Factory.newInstance(
        webView, ImmediateDispatchers, kioskContext, graph.core.connectivityService,
        CatalogDownloadableIssueService(graph.repository, ImmediateDispatchers), tracking,
    )

    @After
    fun tearDown() = server.shutdown()

    /** `[callbackId, error, result]` of the call [callbackId], once the bridge (on Room's threads) has answered. */
    private fun callback(callbackId: String): JsonArray {
        // Polls up to 500 times, idling the main looper and then sleeping 10 ms, so it gives up
        // after roughly five seconds of sleeping.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val script: String? = shadowOf(webView).lastEvaluatedJavascript
            // Matching the quoted id skips answers to earlier calls, so a test can make several
            // calls in a row and read each answer by its id.
            if (script != null && script.contains("\"$callbackId\"")) return lastCallback(webView)
            Thread.sleep(10)
        }
        error("no answer to $callbackId")
    }

    /** An issue of the local catalog, with a content zip when [withContent], owned when [owned]. */
    private fun issue(id: String, withContent: Boolean = true, owned: Boolean = true) = runBlocking {
        graph.storeIssue(id, purchased = owned)
        if (withContent) {
            // Each issue with content gets one CONTENT_BUNDLE relation; the open tests tell issues
            // apart by whether that relation exists.
            graph.database.issueContentDao().saveIssueContents(
                listOf(CatalogIssueContentRelation(id, "bundle-$id", 3, CatalogIssueContentType.CONTENT_BUNDLE, "content.zip", 10))
            )
        }
    }

    @Test
    fun opensTheIssuesWithContentInRequestOrderAtTheInitialPage() {
        issue("a"); issue("b", withContent = false); issue("c")

        content.open(
            "open",
            """{"issueIds":["c","b","a","x"],"isLocalOnly":true,
                "initialIssue":{"issueId":"a","initialPage":{"alias":"p2","element":{"aliasOrId":"e1","alignment":"BOTTOM_RIGHT"}}},
                "display":{"mode":"MODAL","showActionBar":false}}"""
        )

        assertTrue(callback("open")[1].isJsonNull)
        val (params, extras) = opened.single()
        // Of the requested c, b, a, x, only c and a remain, in request order: b has no content and
        // x is not in the catalog.
        assertEquals(listOf("c", "a"), params.issueIds)
        assertEquals("a", params.initialIssue!!.issueId)
        val page = params.initialIssue!!.initialPage!!
        assertEquals("p2", page.alias)
        assertEquals("e1", page.initialElement!!.aliasOrId)
        assertEquals(ContentElementAlignment.BOTTOM_RIGHT, page.initialElement!!.alignment)
        // The request names no tracking, so ISSUE is the type the bridge is expected to fill in.
        assertEquals("ISSUE", params.tracking.type)
        assertEquals("KioskContentPresenter", extras!!.getString("content_presenter"))
        assertEquals("MODAL", extras.getString("display_mode"))
        assertEquals(ActionBarConfigOverride(false, true), extras.get("config_action_bar_override"))
    }

    @Test
    fun rejectsBadParamsProhibitedTrackingKeysAndIssuesWithoutContentOrNotOwned() {
        // Issue a could open, b has no content and c is stored unpurchased.
        issue("a"); issue("b", withContent = false); issue("c", owned = false)

        content.open("none", """{"isLocalOnly":true}""")
        assertEquals("INVALID_PARAMS", callback("none")[1].asJsonObject["code"].asString)

        // The test expects page_id to be refused as a tracking key, even though issue a alone
        // could open.
        content.open("key", """{"issueIds":["a"],"isLocalOnly":true,"tracking":{"type":"issue","optionalParams":{"page_id":"1"}}}""")
        assertEquals("ILLEGAL_ARGUMENTS", callback("key")[1].asJsonObject["code"].asString)

        // Both issues are excluded (b for content, c for ownership), so nothing opens; instead the
        // test expects exactly one tracking event for the failed request.
        content.open("empty", """{"issueIds":["b","c"],"isLocalOnly":true,"tracking":{"type":"issue","optionalParams":{"source":"home"}}}""")
        assertEquals("NO_ISSUES_FOUND", callback("empty")[1].asJsonObject["code"].asString)
        val closed = tracked.single() as TrackingEvent
        // The event names the first requested issue and carries the source parameter under an
        // upper-case key.
        assertEquals(mapOf("COLLECTION" to "collection/b", "SOURCE" to "home"), closed.parameters)
        assertTrue(opened.isEmpty())
    }
}
