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
}
