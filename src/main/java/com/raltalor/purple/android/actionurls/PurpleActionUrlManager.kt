/*
 * Routes action URLs to external apps or to registered handlers. Each URL is mapped, stripped of
 * the bundle id, given tracking info and has the configured deep-link scheme swapped for "purple",
 * then validated. URLs detected as social-app links open in an external activity. All others go to
 * the handlers, newest first, until one consumes them. After every add or remove, the handler set
 * is copied into a state flow, so the supported-pattern flow follows the current registrations.
 */
package com.raltalor.purple.android.actionurls

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import mu.KLogging
import com.raltalor.purple.android.R.string as StringResources
import tracking.MergedTrackingConfig
import patterns.UrlPatterns
import urls.UrlTracker
import urls.UrlValidator
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * A typical implementation of [ActionUrlManager]
 *
 * Contains the logic for action URL usage:
 * 1. client adds/removes handlers in [addActionUrlHandler] and [removeActionUrlHandler]
 * 2. client sends any action URL to [handleActionUrl] (or [handleActionUrlAsync])
 * 3. client can observe the badge count of any target using [getBadgeCountForTargetUrl]
 * 4. client can observe [supportedActionUrlsFlow] to get notified about changes in supported action URLs
 *
 * The [ActionUrlHandler] are responsible for serving the badge count when [getBadgeCountForTargetUrl] is called.
 */
class PurpleActionUrlManager(
    private val context: Context,
    private val actionUrlMapper: ActionUrlMapper,
    private val coroutineScope: CoroutineScope
) : ActionUrlManager {

    private val handlers: MutableSet<ActionUrlHandler> = mutableSetOf()

    /**
     * The snapshot must be reassigned after every change to handlers, because
     * supportedActionUrlsFlow reacts only to new values of this state.
     */
    private val handlersState: MutableStateFlow<List<ActionUrlHandler>> = MutableStateFlow(handlers.toList())

    @OptIn(ExperimentalCoroutinesApi::class)
    override val supportedActionUrlsFlow: Flow<List<Pattern>> = handlersState
        .flatMapLatest {
            // flatMapLatest drops the combine over the previous handler list when the list
            // changes. combine emits only after every handler's flow has emitted, and it joins
            // their patterns into one flat list.
            combine(it.map(ActionUrlHandler::supportedActionUrls)) {
                it.toList().flatten()
            }
        }

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {

        val mappedUrl = actionUrlMapper.map(actionUrl)
        val rawActionUrl = mappedUrl.actionUri.toString()

        val params = mappedUrl.parameters

        val deepLinkSchemePurple = context.getString(StringResources.purple_deeplink_scheme)

        // The steps run in order: strip the bundle id, add tracking info, then replace the scheme.
        val replacedRawActionUrl = MergedTrackingConfig.removeBundleId(rawActionUrl, context.packageName)
            .let(UrlTracker::addTrackingInfo)
            .let {
                // A blank scheme resource leaves the URL unchanged.
                val deepLinkScheme = deepLinkSchemePurple.takeIf(String::isNotBlank) ?: return@let it
                replaceDeepLinkScheme(it, deepLinkScheme)
            }

        // When validation yields null, the method returns false without asking any handler.
        val actionUri = UrlValidator.validate(replacedRawActionUrl)?.let(Uri::parse) ?: return false

        val socialApp = MergedTrackingConfig.detect(actionUri)
        // A non-blank detection result skips all handlers. FLAG_ACTIVITY_NEW_TASK lets the start
        // work from a non-activity context.
        if (!socialApp.isNullOrBlank()) {
            return try {
                val intent = Intent(Intent.ACTION_VIEW, actionUri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                logger.error { "ActionUrl could not be handled externally: $actionUri" }
                false
            }
        }

        // handlers registered last are asked first
        val handlers = ArrayList(handlers).asReversed()
        // Handlers get the rewritten URI together with the parameters produced by the mapper.
        val replacedActionUrl = ActionUrl(actionUri, params)
        for (handler in handlers) {
            val consumed = handler.handleActionUrl(replacedActionUrl)
            if (consumed) {
                return true
            }
        }
        logger.warn { "Action url '$mappedUrl' was not handled" }
        return false
    }

    private fun replaceDeepLinkScheme(rawActionUrl: String, deepLinkScheme: String): String {
        // Every occurrence in the string is replaced, not only the leading scheme.
        return rawActionUrl.replace(deepLinkScheme, "purple")
    }

    override fun handleActionUrlAsync(actionUrl: ActionUrl): Boolean {
        val uri = actionUrl.actionUri.toString()
        // Only the pattern check runs on the calling thread. A true result means the URL is
        // supported, not that it was handled.
        val supportedUrl = UrlPatterns.containsValidPattern(uri)
        if (supportedUrl) {
            // Main.immediate starts handling without a redispatch when the caller is already on
            // the main thread.
            coroutineScope.launch(Dispatchers.Main.immediate) {
                handleActionUrl(actionUrl)
            }
        }
        return supportedUrl
    }

    override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int> {
        // Unlike handleActionUrl, this asks handlers in registration order, since mutableSetOf
        // keeps insertion order. The first non-null flow wins.
        for (handler in handlers) {
            val retValue = handler.getBadgeCountForTargetUrl(targetUrl)
            if (retValue != null) return retValue
        }
        // No handler serves a count for this url: a flow without values.
        return emptyFlow()
    }

    override fun addActionUrlHandler(actionUrlHandler: ActionUrlHandler) {
        // Adding a handler that is already registered leaves the set unchanged but still publishes
        // a fresh list.
        handlers.add(actionUrlHandler)
        handlersState.value = handlers.toList()
    }

    override fun removeActionUrlHandler(actionUrlHandler: ActionUrlHandler) {
        // Removing an unregistered handler is a no-op on the set, yet the state still receives a
        // new list.
        handlers.remove(actionUrlHandler)
        handlersState.value = handlers.toList()
    }

    companion object : KLogging()
}
