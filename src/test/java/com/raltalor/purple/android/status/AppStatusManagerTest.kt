/*
 * Checks the app-status call against a mock HTTP server under Robolectric. Each test builds a
 * CoreGraph pointed at the server, asks its app-status manager for a status, and asserts both the
 * response code and what ends up in the graph's runtime config. The first test follows one OK
 * reply through storing, memoizing and replay from a fresh graph without network. The second
 * checks how 403 and 426 replies map to codes, and the third covers no network with nothing
 * stored. The server starts before each test and shuts down after it, so queued replies and
 * request counts stay within one test.
 */
package com.raltalor.purple.android.status

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import com.raltalor.purple.android.CoreGraph
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStatusManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private lateinit var graph: CoreGraph

    @Before
    fun setUp() {
        server.start()
        // The graph is built after start() so the base URL carries the port the server picked.
        graph = CoreGraph(app, server.url("/"))
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * A null active network in the shadow ConnectivityManager makes the device look disconnected
     * to anything that reads the active network.
     */
    private fun goOffline() =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    @Test
    fun okStoresTheAppConfigIsMemoizedAndServesItOffline() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"resourcesUrl":"http://127.0.0.1/res.zip","resourcesLastModified":5,"settings":{"kioskBaseUrl":"http://127.0.0.1/k"},"entitlement":{"mode":"oauth"}}"""
        ))
        val manager = graph.appStatusManager()

        val response = manager.appStatus()

        assertEquals(AppGuardResponseCode.OK, response.code)
        assertEquals(5L, graph.runtimeConfig.appConfig!!.resourcesLastModified)
        // The reply's "entitlement" object is expected to land in entitlementConfig, and
        // "settings" in the settings map read further down.
        assertEquals("oauth", graph.runtimeConfig.appConfig!!.entitlementConfig.mode)
        // takeRequest returns the single recorded request, so its path, the app_id and device_id
        // query parameters and the PKAndroid header can all be checked.
        val request = server.takeRequest()
        assertEquals("/v2/app/status", request.requestUrl!!.encodedPath)
        assertEquals("purple-kiosk", request.requestUrl!!.queryParameter("app_id"))
        assertEquals(graph.deviceIdManager.deviceId, request.requestUrl!!.queryParameter("device_id"))
        assertEquals("1.0.0", request.getHeader("PKAndroid"))

        // within a minute the memoized answer is given without a request
        assertEquals(AppGuardResponseCode.OK, manager.appStatus().code)
        assertEquals(1, server.requestCount)

        // a later start without network answers from what was stored
        goOffline()
        // A new CoreGraph over the same Application can only know what the first graph persisted,
        // so an OK here must come from storage. The pair keeps the graph so its runtime config can
        // be checked as well.
        val offline = CoreGraph(app, server.url("/")).let { it to it.appStatusManager().appStatus() }
        assertEquals(AppGuardResponseCode.OK, offline.second.code)
        assertEquals("http://127.0.0.1/res.zip", offline.second.appConfig.resourcesUrl)
        assertEquals("http://127.0.0.1/k", offline.first.runtimeConfig.appConfig!!.settings["kioskBaseUrl"])
        // Still one request, so the offline answer was built without contacting the server.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun forbiddenAndUpdateRequired() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(403))
        assertEquals(AppGuardResponseCode.FORBIDDEN, graph.appStatusManager().appStatus().code)

        // A 426 reply carries the update URL as its plain body, and the test expects it copied
        // into updateUrl.
        server.enqueue(MockResponse().setResponseCode(426).setBody("http://127.0.0.1/update"))
        val update = graph.appStatusManager().appStatus()
        assertEquals(AppGuardResponseCode.UPDATE_REQUIRED, update.code)
        assertEquals("http://127.0.0.1/update", update.updateUrl)
        // Neither the 403 nor the 426 reply stores a config.
        assertNull(graph.runtimeConfig.appConfig)
    }

    @Test
    fun offlineWithNothingStoredIsOffline() = runBlocking {
        goOffline()
        assertEquals(AppGuardResponseCode.OFFLINE, graph.appStatusManager().appStatus().code)
        // No request reached the server, so the manager checks connectivity before calling and has
        // nothing stored to fall back on.
        assertEquals(0, server.requestCount)
    }
}
