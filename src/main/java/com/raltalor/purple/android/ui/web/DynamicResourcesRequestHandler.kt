package com.raltalor.purple.android.ui.web

import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import mu.KLogging
import com.raltalor.purple.android.resources.ResourceStore

class DynamicResourcesRequestHandler(
    private val appResourcesManager: ResourceStore,
) : WebRequestHandler {

    companion object : KLogging()

    private fun corsOriginHeader(origin: String = "*") = "Access-Control-Allow-Origin" to origin

    private fun cacheControlHeader() = "Cache-Control" to "no-store"

    private fun String.mimeType(): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) ?: "application/octet-stream"

    override fun canHandle(url: String): Boolean {
        return url.startsWith("resource://dynamic")
    }

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        try {
            val url = webResourceRequest.url
            if (url.scheme != "resource" || url.host != "dynamic") {
                return null
            }

            val filePath = url.path.orEmpty()
            if (!appResourcesManager.exists(filePath)) {
                // The 404 response has no headers, so it carries neither the CORS header nor the
                // cache header.
                return WebResourceResponse(
                    "text/plain",
                    null,
                    404,
                    "Not found",
                    emptyMap(),
                    "".byteInputStream(),
                )
            }
            val file = appResourcesManager.getFile(filePath)
            // If exists() was true but getFile() returns null, control falls through to the final
            // null return instead of answering 404.
            if (file != null) {
                val contentType = file.extension.mimeType()
                return WebResourceResponse(
                    contentType,
                    null,
                    200,
                    "OK",
                    mapOf(
                        cacheControlHeader(),
                        corsOriginHeader(),
                    ),
                    file.inputStream(),
                )
            }
        } catch (e: Exception) {
            // The exception is only logged, and the method then returns null below.
            logger.error { "Error handling request: ${e.message}" }
        }
        return null
    }
}
