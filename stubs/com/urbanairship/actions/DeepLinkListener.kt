// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here.
package com.urbanairship.actions

fun interface DeepLinkListener {
    /** True when the app handled [deepLink]. */
    fun onDeepLink(deepLink: String): Boolean
}
