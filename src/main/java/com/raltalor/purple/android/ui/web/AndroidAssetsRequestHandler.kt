package com.raltalor.purple.android.ui.web

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import mu.KLogging

class AndroidAssetsRequestHandler(
    private val context: Context,
) : WebRequestHandler {

    companion object : KLogging()

    private fun corsOriginHeader(origin: String = "*") = "Access-Control-Allow-Origin" to origin

    private fun cacheControlHeader() = "Cache-Control" to "no-store"

    private fun String.mimeType(): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) ?: "application/octet-stream"

    override fun canHandle(url: String): Boolean {
        return url.startsWith("resource://assets")
    }

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        return try {
            val url = webResourceRequest.url
            val path = url.path ?: return null
            // Null means this handler does not answer the request. A blank path would name no
            // asset, so it is rejected too.
            if (url.scheme != "resource" || url.host != "assets" || path.isBlank()) {
                return null
            }
            // strip the leading "/" so the path is relative to the assets root
            val newPath = path.substringAfter("/")

            val inputStream = context.assets.open(newPath)
            // The text after the last dot becomes the extension, for example "html". If the path
            // has no dot, the whole path is looked up instead, and an unmapped value falls back to
            // application/octet-stream.
            val contentType = path.substringAfterLast(".").mimeType()
            WebResourceResponse(
                contentType,
                null,
                200,
                "OK",
                mapOf(
                    cacheControlHeader(),
                    corsOriginHeader(),
                ),
                inputStream
            )
        } catch (e: Exception) {
            logger.error { "Error handling request: ${e.message}" }
            null
        }
    }
}
