/*
 * Adds utm_medium=app to http and https links that lack it. Other schemes, opaque URIs and links
 * with any utm_medium value, even an empty one, come back unchanged.
 */
package urls

import android.net.Uri

/**
 * Marks web links opened from the app: http(s) URLs get `utm_medium=app` unless they name a medium.
 */
object UrlTracker {

    @JvmStatic
    fun addTrackingInfo(url: String): String {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return url
        if (uri.isOpaque || uri.getQueryParameter("utm_medium") != null) return url
        return uri.buildUpon().appendQueryParameter("utm_medium", "app").build().toString()
    }
}
