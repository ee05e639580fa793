package com.raltalor.purple.android.actionurls

import androidx.annotation.Keep
import java.util.regex.Pattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Handler interface for specific action urls.
 */
@Keep
interface ActionUrlHandler {

    /**
     * Identifies action urls supported by this handler.
     *
     * @return Observable [List] of [Pattern] representing supported action urls.
     */
    val supportedActionUrls: StateFlow<List<Pattern>>

    /**
     * Returns null by default, meaning this handler provides no badge count for the target url;
     * override to emit counts for urls it owns.
     */
    fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>? = null

    /**
     * Called if an action url was triggered which is supported by this handler.
     *
     * @param actionUrl The [ActionUrl] which triggered this handler.
     */
    suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean
}
