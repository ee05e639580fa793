/*
 * Screens action URLs by trimming them and parsing them with java.net.URI; a relative reference
 * has no scheme and a syntax error throws, and both give null.
 */
package urls

import java.net.URI
import java.net.URISyntaxException

/**
 * Checks action URLs before they are dispatched.
 */
object UrlValidator {

    /**
     * The trimmed URL when it is a well-formed URI with a scheme, else null.
     */
    @JvmStatic
    fun validate(url: String): String? {
        val trimmed = url.trim()
        return try {
            trimmed.takeIf { URI(it).scheme != null }
        } catch (e: URISyntaxException) {
            null
        }
    }
}
