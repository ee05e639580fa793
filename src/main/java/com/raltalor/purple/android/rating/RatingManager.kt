/*
 * Keeps a persistent launch counter and decides when to show Play's in-app review. The init block
 * follows lifecycle STARTED events on its own background scope and bumps both the stored count and
 * the state flow. onAppLaunch, called with an activity, reads the stored count and a stored asked
 * flag and starts the review at most once. Because both sides use the same preference keys, the
 * count onAppLaunch sees depends on whether the STARTED event for that launch was already handled.
 */
package com.raltalor.purple.android.rating

import android.app.Activity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.lifecycle.LifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.AppLifecycleService
import mu.KLogging
import persistence.PersistentDataService

/**
 * Counts app launches (each time the app comes to the foreground) in the app preferences and, from
 * the [LAUNCHES_BEFORE_PROMPT]th launch on, asks once for a store rating with Play's in-app review.
 * Test (preview) builds use Play's fake review manager, which shows nothing.
 */
class RatingManager(
    private val appPreferences: PersistentDataService,
    private val runtimeConfig: RuntimeConfig,
    appLifecycleService: AppLifecycleService,
) {
    /**
     * Seeded from storage, so collectors see the saved count before the first event arrives.
     */
    private val launches = MutableStateFlow(appPreferences.getInt(KEY_LAUNCH_COUNT, 0))

    /** The launch count, updated on each launch. */
    val appLaunchFlow: StateFlow<Int> = launches

    init {
        appLifecycleService.events()
            .filter { it == LifecycleEvent.STARTED }
            .onEach {
                // Re-reads storage rather than the flow, so the preference stays the source of the
                // count; for example, a stored 4 becomes 5 in both the preference and the flow.
                val count = appPreferences.getInt(KEY_LAUNCH_COUNT, 0) + 1
                appPreferences.putInt(KEY_LAUNCH_COUNT, count)
                launches.value = count
            }
            .launchIn(CoroutineScope(SupervisorJob() + Dispatchers.Default))
    }

    /**
     * Asks for the rating when the launch count has reached [LAUNCHES_BEFORE_PROMPT] and the user
     * was not asked before.
     */
    fun onAppLaunch(activity: Activity) {
        // With counts 1 to 4 this returns. At 5 or more it goes on, but only while the asked flag
        // is still false.
        if (appPreferences.getInt(KEY_LAUNCH_COUNT, 0) < LAUNCHES_BEFORE_PROMPT || appPreferences.getBoolean(KEY_ASKED, false)) {
            return
        }
        // The flag is stored before the request, so an unavailable or failed review is never
        // retried on later launches.
        appPreferences.putBoolean(KEY_ASKED, true)
        val reviewManager: ReviewManager =
            if (runtimeConfig.releaseMode == ReleaseMode.TEST) FakeReviewManager(activity) else ReviewManagerFactory.create(activity)
        // The outcome of launchReviewFlow is not observed; Play decides whether a dialog actually
        // appears.
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewManager.launchReviewFlow(activity, request.result)
            } else {
                logger.warn { "In-app review not available: ${request.exception?.message}" }
            }
        }
    }

    companion object : KLogging() {
        const val LAUNCHES_BEFORE_PROMPT = 5
        private const val KEY_LAUNCH_COUNT = "rating_launch_count"
        private const val KEY_ASKED = "rating_asked"
    }
}
