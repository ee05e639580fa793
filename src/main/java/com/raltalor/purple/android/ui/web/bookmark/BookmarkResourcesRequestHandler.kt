package com.raltalor.purple.android.ui.web.bookmark

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.raltalor.purple.android.ui.web.WebRequestHandler
import com.raltalor.purple.android.ui.web.cacheControlHeader
import com.raltalor.purple.android.ui.web.corsOriginHeader
import com.raltalor.purple.android.ui.web.mimeType
import java.io.File

/**
 * Serves `resource://bookmarks/<path>`: the bookmark thumbnails stored under `filesDir/bookmarks`
 * (the URLs `_bookmark.getBookmarks` gives). A path outside that folder or a missing file is not
 * answered.
 */
class BookmarkResourcesRequestHandler(private val context: Context) : WebRequestHandler {

    override fun canHandle(url: String): Boolean = url.startsWith("resource://bookmarks")

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        val url = webResourceRequest.url
        // Checked again because the prefix test in canHandle also accepts hosts such as
        // bookmarksX.
        if (url.scheme != "resource" || url.host != "bookmarks") return null
        val folder = File(context.filesDir, "bookmarks").canonicalFile
        val file = File(folder, url.path.orEmpty()).canonicalFile
        // Canonical paths resolve .. segments, so a path of /../x becomes filesDir/x and fails the
        // prefix test; the added separator also rejects the folder itself and siblings such as
        // bookmarks2.
        if (!file.path.startsWith(folder.path + File.separator) || !file.isFile) return null
        return WebResourceResponse(
            file.extension.mimeType(), null, 200, "OK",
            mapOf(cacheControlHeader(), corsOriginHeader()), file.inputStream()
        )
    }
}
