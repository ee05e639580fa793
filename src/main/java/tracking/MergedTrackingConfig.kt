/*
 * Two URL helpers. The first strips the app's package name when it sits right after the scheme.
 * The second maps a link to a social app name, using its scheme first and then its web host; both
 * lookups read fixed tables that are never modified.
 */
package tracking

import android.net.Uri

/**
 * URL helpers of the action-URL dispatch: the app's bundle id in links, and links of social apps.
 */
object MergedTrackingConfig {

    private val socialHosts = mapOf(
        "facebook.com" to "facebook", "fb.com" to "facebook", "instagram.com" to "instagram",
        "twitter.com" to "twitter", "x.com" to "twitter", "youtube.com" to "youtube", "youtu.be" to "youtube",
        "linkedin.com" to "linkedin", "tiktok.com" to "tiktok", "wa.me" to "whatsapp", "whatsapp.com" to "whatsapp",
    )

    private val socialSchemes = mapOf(
        "fb" to "facebook", "instagram" to "instagram", "twitter" to "twitter", "youtube" to "youtube",
        "linkedin" to "linkedin", "whatsapp" to "whatsapp",
    )

    /**
     * Drops the bundle id standing as the authority of a link: "scheme://<packageName>/app/home/open"
     * becomes "scheme://app/home/open". Other URLs are returned unchanged.
     */
    @JvmStatic
    fun removeBundleId(rawActionUrl: String, packageName: String): String {
        // A URL without a scheme comes back unchanged at once; the prefix check is case-sensitive,
        // so a package name that differs only in case is left in place.
        val prefix = Uri.parse(rawActionUrl).scheme?.let { "$it://$packageName/" } ?: return rawActionUrl
        return if (rawActionUrl.startsWith(prefix)) {
            rawActionUrl.replaceFirst(prefix, prefix.removeSuffix("$packageName/"))
        } else {
            rawActionUrl
        }
    }

    /**
     * The social app a link belongs to (e.g. "facebook"), or null.
     */
    @JvmStatic
    fun detect(uri: Uri): String? {
        socialSchemes[uri.scheme?.lowercase()]?.let { return it }
        if (uri.scheme != "http" && uri.scheme != "https") return null
        val host = uri.host?.lowercase()?.removePrefix("www.")?.removePrefix("m.") ?: return null
        return socialHosts[host]
    }
}
