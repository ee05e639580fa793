package com.raltalor.purple.android.ui.web

import android.net.Uri
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidAssetsRequestHandlerTest {

    private val handler = AndroidAssetsRequestHandler(RuntimeEnvironment.getApplication())

    /**
     * A minimal WebResourceRequest in which only the URL changes; everything else is a fixed,
     * non-main-frame GET with no headers.
     */
    private fun get(url: String) = handler.handleRequest(object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun servesAppAssetsUnderResourceAssets() {
        assertTrue(handler.canHandle("resource://assets/resources.zip"))
        val response = get("resource://assets/resources.zip")!!
        assertEquals(200, response.statusCode)
        assertEquals("application/zip", response.mimeType)
        assertEquals("*", response.responseHeaders["Access-Control-Allow-Origin"])
        // The body is checked by comparing its byte count with a direct read of the same asset.
        assertEquals(
            RuntimeEnvironment.getApplication().assets.open("resources.zip").readBytes().size,
            response.data.readBytes().size
        )
    }

    @Test
    fun otherHostsAndMissingAssetsAreNotAnswered() {
        // The host must be exactly "assets": "assetsx" is refused, so the prefix alone does not
        // match.
        assertNull(get("resource://assetsx/resources.zip"))
        assertNull(get("resource://assets/missing.html"))
    }
}
