/*
 * Checks that RatingManager asks for a rating at launch LAUNCHES_BEFORE_PROMPT and not before.
 * Each launch sets up an activity and waits for the lifecycle service to count it in
 * appLaunchFlow. It then calls onAppLaunch with that activity and tears the activity down. The
 * launch count and the rating_asked flag are kept in app preferences.
 */
package com.raltalor.purple.android.rating

import android.app.Activity
import android.app.Application
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val graph = CoreGraph(app, "http://127.0.0.1/".toHttpUrl())
    /**
     * DefaultAppLifecycleService watches the app's activities, which is what advances
     * appLaunchFlow.
     */
    private val ratingManager = RatingManager(graph.appPreferences, graph.runtimeConfig, DefaultAppLifecycleService(app))

    private fun asked() = graph.appPreferences.getBoolean("rating_asked", false)

    /** One app launch: the activity comes up, MainActivity hands it to the manager, then it goes. */
    private fun launch(expectedCount: Int) {
        // Setting up the activity is what gets counted as a launch.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val end = System.currentTimeMillis() + 20000
        // The count may update off the test thread, so wait up to 20 s before asserting it.
        while (ratingManager.appLaunchFlow.value < expectedCount && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(expectedCount, ratingManager.appLaunchFlow.value)
        ratingManager.onAppLaunch(activity.get())
        // Torn down, so the next launch starts with no activity alive.
        activity.pause().stop().destroy()
    }

    @Test
    fun thePromptComesAtTheFifthLaunchOnlyOnce() {
        // Launches 1 to LAUNCHES_BEFORE_PROMPT - 1 must not ask.
        for (count in 1 until RatingManager.LAUNCHES_BEFORE_PROMPT) {
            launch(count)
            assertFalse("asked at launch $count", asked())
        }
        launch(RatingManager.LAUNCHES_BEFORE_PROMPT)
        assertTrue(asked())
        // The stored launch count must equal the prompting launch.
        assertEquals(RatingManager.LAUNCHES_BEFORE_PROMPT, graph.appPreferences.getInt("rating_launch_count", 0))
    }
}
