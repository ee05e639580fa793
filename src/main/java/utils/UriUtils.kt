/*
 * URI string helpers: one appends a map of query parameters to a builder, the other drops a
 * leading scheme and any // that follows it.
 */
package utils

import android.net.Uri

/**
 * Helpers for building URIs.
 */
object UriUtils {

    /** Appends each entry of [params] as a query parameter. */
    @JvmStatic
    fun appendQueryParameters(builder: Uri.Builder, params: Map<String, String>): Uri.Builder =
        builder.apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }

    /** [uri] without its scheme: `"file:a/b"` and `"file://a/b"` give `"a/b"`; a string without scheme stays as it is. */
    @JvmStatic
    fun stripScheme(uri: String): String {
        val scheme = Uri.parse(uri).scheme ?: return uri
        return uri.removePrefix("$scheme:").removePrefix("//")
    }
}
