/*
 * Decorator around an ActionUrlManager that drops action URLs with the purple, pkapp or pkitem
 * schemes unless they match the production, staging or external login pattern. All other URLs are
 * passed on, and every other member is forwarded through Kotlin delegation.
 */
package com.raltalor.purple.android.entitlement

import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import patterns.UrlPatterns

class FilteringActionUrlManager(private val actionUrlManager: ActionUrlManager) : ActionUrlManager by actionUrlManager {

    companion object : mu.KLogging()

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        val urlString = actionUrl.actionUri.toString()

        val prodLoginUrlMatcher = UrlPatterns.prodLoginUrlPattern.matcher(urlString)
        val stagingLoginUrlMatcher = UrlPatterns.stagingLoginUrlPattern.matcher(urlString)
        val externalLoginUrlMatcher = UrlPatterns.externalLoginUrlPattern.matcher(urlString)

        // ignore purple action urls unless they are login URLs
        val shouldFilter = listOf("purple", "pkapp", "pkitem").contains(actionUrl.actionUri.scheme ?: "")
            && (!prodLoginUrlMatcher.matches() && !stagingLoginUrlMatcher.matches() && !externalLoginUrlMatcher.matches())
        if (shouldFilter) {
            logger.warn {
                "Filtered action url $urlString"
            }
            // Returning true reports the URL as handled, so it is dropped instead of being passed
            // on.
            return true
        }
        return actionUrlManager.handleActionUrl(actionUrl)
    }
}
