/*
 * Converts between action URL strings and ActionUrl values. The decoder moves the query parameters
 * into a map and clears the query; the encoder writes them back sorted by name.
 */
package urls

import android.net.Uri
import com.raltalor.purple.android.actionurls.ActionUrl

/**
 * Reads an action URL string into an [ActionUrl]: the URI without its query, and the query
 * parameters (the first value of each name).
 */
object ActionUrlDecoder {

    @JvmStatic
    fun decode(url: String?): ActionUrl? {
        if (url.isNullOrBlank()) return null
        val uri = Uri.parse(url.trim())
        // Opaque URIs such as mailto:x have no readable query, so they are kept whole and no
        // parameters map is given.
        if (uri.isOpaque) return ActionUrl(uri)
        val parameters = uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
        return ActionUrl(uri.buildUpon().clearQuery().build(), parameters)
    }
}

/**
 * Writes an [ActionUrl] as a string, its parameters as the query in name order.
 */
object ActionUrlEncoder {

    @JvmStatic
    fun encode(actionUrl: ActionUrl?): String? {
        if (actionUrl == null) return null
        if (actionUrl.parameters.isEmpty()) return actionUrl.actionUri.toString()
        val builder = actionUrl.actionUri.buildUpon().clearQuery()
        // Sorting makes the output stable: b=2&a=1 decodes and re-encodes as a=1&b=2.
        actionUrl.parameters.toSortedMap().forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder.build().toString()
    }
}
