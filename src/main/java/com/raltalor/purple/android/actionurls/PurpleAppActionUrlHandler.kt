/*
 * Each handler adds a lifecycle observer to its activity, which registers the handler with the
 * ActionUrlManager on start and removes it on stop. handleActionUrl checks the URL string against
 * the patterns in order. On a match it navigates, shows the dialog or starts the e-mail intent,
 * and returns whether it acted.
 */
package com.raltalor.purple.android.actionurls

import android.content.ActivityNotFoundException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.cmp.PrivacyManagerDialogFragment
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.feedback.FeedbackEmailHelper
import com.raltalor.purple.android.navigate
import dispatchers.DispatcherProvider
import fragments.showIfAbsent
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import mu.KLogging
import navigation.LoginNavigationFactory
import patterns.UrlPatterns
import resources.NavGraphDirections

/**
 * The app's own action URLs (`purple://app/...`): home, settings, the privacy manager of the
 * consent platform and the feedback e-mail (also `mailto:` links). Registered while [mainActivity]
 * is started.
 */
class PurpleAppActionUrlHandler(
    private val mainActivity: MainActivity,
    private val actionUrlManager: ActionUrlManager,
    private val runtimeSettings: ConfigSource,
    private val feedbackEmailHelper: FeedbackEmailHelper,
    private val dispatcherProvider: DispatcherProvider,
) : ActionUrlHandler {

    /**
     * The list is fixed here and no reference to the mutable flow is kept, so collectors only ever
     * see these five patterns.
     */
    override val supportedActionUrls: StateFlow<List<Pattern>> =
        MutableStateFlow(listOf(HOME, UrlPatterns.settingsUrlPattern, PRIVACY_MANAGER, FEEDBACK, MAILTO))

    init {
        // The observer is never removed in this class, so the handler registers again on every
        // start of the activity.
        mainActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                actionUrlManager.addActionUrlHandler(this@PurpleAppActionUrlHandler)
            }

            override fun onStop(owner: LifecycleOwner) {
                actionUrlManager.removeActionUrlHandler(this@PurpleAppActionUrlHandler)
            }
        })
    }

    /**
     * Switches to the main dispatcher because navigation, fragment transactions and startActivity
     * all touch the activity; callers may call from any dispatcher.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = withContext(dispatcherProvider.main) {
        val url = actionUrl.actionUri.toString()
        when {
            // navigate returns false when the activity is finishing or not yet created, so the URL
            // then counts as unhandled.
            HOME.matcher(url).matches() ->
                navigate(mainActivity.navController, mainActivity, NavGraphDirections.homeDirections())
            UrlPatterns.settingsUrlPattern.matcher(url).matches() ->
                navigate(mainActivity.navController, mainActivity, LoginNavigationFactory.toStorageSettings())
            PRIVACY_MANAGER.matcher(url).matches() -> {
                showIfAbsent(mainActivity.supportFragmentManager, PRIVACY_MANAGER_TAG) { PrivacyManagerDialogFragment() }
                // Reported as handled regardless of what showIfAbsent did.
                true
            }
            FEEDBACK.matcher(url).matches() -> sendFeedback(actionUrl, mailto = false)
            MAILTO.matcher(url).matches() -> sendFeedback(actionUrl, mailto = true)
            else -> false
        }
    }

    /**
     * Opens the e-mail app with the feedback e-mail; a `mailto:` link adds its recipients, subject
     * and text. False when no app can send it.
     */
    private fun sendFeedback(actionUrl: ActionUrl, mailto: Boolean): Boolean {
        // A feedback URL passes null, so only a mailto link's recipients, subject and text reach
        // the helper.
        val intent = feedbackEmailHelper.createFeedbackIntent(if (mailto) actionUrl.actionUri else null)
        return try {
            mainActivity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            logger.warn { "No app to send the feedback e-mail: ${e.message}" }
            false
        }
    }

    companion object : KLogging() {
        @JvmField val HOME: Pattern = Pattern.compile("purple://app/home/open(\\?.*)?")
        @JvmField val PRIVACY_MANAGER: Pattern = Pattern.compile("purple://app/consent/privacy_manager/open(\\?.*)?")
        @JvmField val FEEDBACK: Pattern = Pattern.compile("purple://app/feedback/open(\\?.*)?")
        @JvmField val MAILTO: Pattern = Pattern.compile("mailto:.*")
        private const val PRIVACY_MANAGER_TAG = "privacy_manager"
    }
}
