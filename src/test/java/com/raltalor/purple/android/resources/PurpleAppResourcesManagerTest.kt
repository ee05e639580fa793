/*
 * Tests the dynamic resources manager that the app status points at. It downloads a zip, unpacks
 * it under files/resources and serves files for the current locale, with default as fallback. Each
 * test runs with an Austrian German locale and records every onChanged value, true for a new
 * version and false for an unchanged one. Versions come from resourcesLastModified in the app
 * status and are stored under DYNAMIC_RESOURCES_LAST_MODIFIED. Version 1 comes from the zip
 * shipped with the app without a download, and version 0 from the default zip.
 */
package com.raltalor.purple.android.resources

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import com.raltalor.purple.android.ui.web.DynamicResourcesRequestHandler
import com.raltalor.purple.android.CoreGraph
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurpleAppResourcesManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val defaultLocale = Locale.getDefault()
    private lateinit var graph: CoreGraph
    private val changes = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        server.start()
        // de_AT, so files under de/ must match by language alone. The previous locale is restored
        // afterwards.
        Locale.setDefault(Locale("de", "AT"))
        graph = CoreGraph(app, server.url("/"))
        // Every onChanged value, in order.
        graph.resourcesManager.addListener(object : ResourceStore.Listener {
            override fun onChanged(changed: Boolean) {
                changes += changed
            }
        })
    }

    @After
    fun tearDown() {
        Locale.setDefault(defaultLocale)
        server.shutdown()
    }

    /**
     * App status body naming the zip URL on this server and its version.
     */
    private fun appStatusOk(lastModified: Long) = server.enqueue(MockResponse().setBody(
        """{"resourcesUrl":"${server.url("/resources.zip")}","resourcesLastModified":$lastModified}"""
    ))

    /**
     * A minimal GET request; only getUrl matters to the handler here.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun downloadsUnpacksAndServesByLocaleThenSkipsAnUnchangedVersion() = runBlocking {
        // Two requests follow, the app status and then the zip, and version 42 is stored.
        graph.installResources(
            server, 42, "de/hello.txt" to "Hallo", "default/hello.txt" to "Hello", "default/only.txt" to "default"
        )

        // The app status request.
        server.takeRequest()
        val download = server.takeRequest()
        assertEquals("/resources.zip", download.requestUrl!!.encodedPath)
        // The download carries app_id but not the skip header.
        assertEquals("purple-kiosk", download.requestUrl!!.queryParameter("app_id"))
        assertNull(download.getHeader("X-SKIP-INTERCEPT-DEFAULT-PARAMS"))
        // hello.txt resolves to the de copy for de_AT.
        assertEquals(File(app.filesDir, "resources/de/hello.txt"), graph.resourcesManager.getFile("hello.txt"))
        // only.txt has no de copy, so the default one is served.
        assertEquals("default", graph.resourcesManager.getFile("only.txt")!!.readText())
        assertFalse(graph.resourcesManager.exists("missing.txt"))
        assertEquals(listOf(true), changes)
        assertEquals(42L, graph.appPreferences.getLong("DYNAMIC_RESOURCES_LAST_MODIFIED", -1))
        val handler = DynamicResourcesRequestHandler(graph.resourcesManager)
        val served = handler.handleRequest(request("resource://dynamic/hello.txt"))!!
        assertEquals(200, served.statusCode)
        assertEquals("Hallo", served.data.reader().readText())
        // A missing file is answered with 404, not null.
        assertEquals(404, handler.handleRequest(request("resource://dynamic/missing.txt"))!!.statusCode)

        // The same version 42 again means no download: the count stays at two requests and the
        // listener hears false.
        assertTrue(graph.resourcesManager.update(false).isSuccess())
        assertEquals(2, server.requestCount)
        assertEquals(listOf(true, false), changes)
    }

    @Test
    fun usesTheShippedZipForItsVersionAndTheDefaultZipWhenRemoved() = runBlocking {
        // Version 1 needs no download. The only request is the app status, and the shipped zip
        // holds deeplink_mappings.json.
        appStatusOk(1)
        graph.appStatusManager().appStatus()
        assertTrue(graph.resourcesManager.update(true).isSuccess())
        assertEquals("[]\n", graph.resourcesManager.getFile("deeplink_mappings.json")!!.readText())
        assertEquals(1, server.requestCount)

        // Version 0 swaps in the default zip, which has index.html but no deeplink_mappings.json.
        appStatusOk(0)
        graph.appStatusManager().appStatus()
        assertTrue(graph.resourcesManager.update(false).isSuccess())
        assertTrue(graph.resourcesManager.exists("index.html"))
        assertFalse(graph.resourcesManager.exists("deeplink_mappings.json"))

        // the shipped version offered again replaces the defaults
        appStatusOk(1)
        graph.appStatusManager().appStatus()
        assertTrue(graph.resourcesManager.update(false).isSuccess())
        assertTrue(graph.resourcesManager.exists("deeplink_mappings.json"))
    }

    @Test
    fun aFailedDownloadIsReportedAndKeepsTheOldVersion() = runBlocking {
        appStatusOk(7)
        // The zip download fails with 500.
        server.enqueue(MockResponse().setResponseCode(500))
        graph.appStatusManager().appStatus()
        val errors = mutableListOf<Exception>()
        graph.resourcesManager.addListener(object : ResourceStore.Listener {
            override fun onChanged(changed: Boolean) = Unit
            override fun onError(e: Exception) {
                errors += e
            }
        })

        // update reports failure, the error listener hears it once, and no version is stored.
        assertFalse(graph.resourcesManager.update(true).isSuccess())
        assertEquals(1, errors.size)
        assertEquals(-1L, graph.appPreferences.getLong("DYNAMIC_RESOURCES_LAST_MODIFIED", -1))
    }
}
