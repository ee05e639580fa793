package com.raltalor.purple.android.actionurls

import androidx.annotation.Keep
import java.util.regex.Pattern
import kotlinx.coroutines.flow.Flow

/**
 * Interface for managing ActionUrlHandlers.
 */
@Keep
interface ActionUrlManager {
    /**
     * Adds an [ActionUrlHandler] which will be called for action url's it
     * [supported actionUrls][ActionUrlHandler.supportedActionUrls].
     *
     * @param actionUrlHandler Instance of [ActionUrlHandler].
     */
    fun addActionUrlHandler(actionUrlHandler: ActionUrlHandler)

    /**
     * Removes the given [ActionUrlHandler].
     *
     * @param actionUrlHandler Instance of [ActionUrlHandler] to remove.
     */
    fun removeActionUrlHandler(actionUrlHandler: ActionUrlHandler)

    /**
     * Triggers the given [ActionUrl] for all [ActionUrlHandler]'s that support the action url.
     *
     * @param actionUrl Action url to trigger.
     */
    suspend fun handleActionUrl(
        actionUrl: ActionUrl
    ): Boolean

    /**
     * Triggers the given [ActionUrl] asynchronously for all [ActionUrlHandler]'s that support the action url.
     *
     * @param actionUrl Action url to trigger.
     */
    fun handleActionUrlAsync(actionUrl: ActionUrl): Boolean

    /**
     * Emits the url patterns supported by the registered handlers, so observers can react when
     * handlers are added, removed or change their own supported patterns.
     */
    val supportedActionUrlsFlow: Flow<List<Pattern>>

    /**
     * Returns a flow that emits badge count [Int]s for the given target url.
     *
     * @param targetUrl The target url to request the badge count for.
     * @return Flow<Int> of badge count values.
     */
    fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>
}
