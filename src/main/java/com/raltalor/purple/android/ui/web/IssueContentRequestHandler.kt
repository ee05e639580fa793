/*
 * canHandle judges the URL string alone, and handleRequest runs it again before splitting the
 * path: the first segment names the issue and the rest is the file inside it. The issue is looked
 * up first, then its download state by contentId, and the file is streamed only if that state
 * reports it as present.
 */
package com.raltalor.purple.android.ui.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.content.storage.DownloadableIssueService
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.runBlocking
import mu.KLogging

/**
 * Serves the installed content of issues to the storytelling pages: a request for
 * `content://<app>.issuecontentprovider/<issueId>/<path>` (the issue content provider's URIs, e.g. a
 * page thumbnail or a page of another issue) is answered with that file of the issue's installed
 * content; 404 when the issue is unknown or the file is not installed.
 */
class IssueContentRequestHandler(
    private val downloadableIssueService: DownloadableIssueService,
    private val issueContentManager: IssueContentManager,
) : WebRequestHandler {

    companion object : KLogging() {
        private const val AUTHORITY_SUFFIX = ".issuecontentprovider"
    }

    override fun canHandle(url: String): Boolean {
        val uri = Uri.parse(url)
        // orEmpty turns a missing authority into an empty string, which fails the suffix test; any
        // prefix before .issuecontentprovider is accepted.
        return uri.scheme == "content" && uri.authority.orEmpty().endsWith(AUTHORITY_SUFFIX)
    }

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        val url = webResourceRequest.url
        if (!canHandle(url.toString())) return null
        val segments = url.pathSegments
        if (segments.size < 2) return notFound()
        // For /42/pages/p1.jpg the segments are [42, pages, p1.jpg], so the issue id is 42 and
        // path becomes pages/p1.jpg.
        val path = segments.drop(1).joinToString("/")
        return try {
            // The request comes on the web view's IO thread, so the stored issue is read blocking.
            val issue = runBlocking { downloadableIssueService.getIssue(segments[0]) } ?: return notFound()
            val content = issueContentManager.getIssueDownloadState(issue.contentId)
            if (!content.exists(path)) return notFound()
            // A file name with no dot hands an empty extension to mimeType.
            val type = path.substringAfterLast('.', "").mimeType()
            WebResourceResponse(type, null, 200, "OK", mapOf("Access-Control-Allow-Origin" to "*"), content.openInputStream(path))
        } catch (e: Exception) {
            logger.error { "Error serving issue content $url: ${e.message}" }
            // A thrown exception yields null rather than the 404 that notFound builds.
            null
        }
    }

    private fun notFound() = WebResourceResponse("text/plain", null, 404, "Not found", emptyMap(), "".byteInputStream())
}
