package com.raltalor.purple.android.ui.onboarding

import mu.KLogging
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import kotlinx.coroutines.flow.Flow
import java.util.regex.Pattern

/**
 * The [NoopActionUrlManager] decorates the [ActionUrlManager] to filter out the action urls passed to [handleActionUrl].
 * @property actionUrlManager [ActionUrlManager] to decorate.
 */
class NoopActionUrlManager(
    private val actionUrlManager: ActionUrlManager
) : ActionUrlManager by actionUrlManager {

    companion object : KLogging()

    /**
     * Every URL is reported as handled, so none reach the decorated manager; all other members
     * still delegate to it.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        logger().info { "Filtered action url $actionUrl" }
        return true
    }
}
