package v4

import android.net.Uri

/**
 * Encodes a URL (e.g. a page thumbnail's) for use as a content-provider path: every character
 * outside the unreserved set is percent-encoded except "/", so the path segments stay apart and
 * the provider's decoded path segments give back the original URL's segments.
 */
object UrlEncoder {
    fun encode(url: String): String = Uri.encode(url, "/")
}
