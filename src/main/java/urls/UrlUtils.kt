package urls

import android.net.Uri

object UrlUtils {
    /**
     * The document a page's target URL names: its path (decoded, without query, fragment or leading
     * slash), relative to the root of the content.
     */
    fun toDocumentUrl(targetUrl: String): String = Uri.parse(targetUrl).path.orEmpty().trimStart('/')
}
