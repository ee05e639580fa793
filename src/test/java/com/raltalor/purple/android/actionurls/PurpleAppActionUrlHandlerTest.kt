/*
 * Starts the app against a server that answers with the OK status, waits for the home destination,
 * then passes URLs to MainActivity's purpleAppActionUrlHandler. Each test checks both the Boolean
 * result and its effect: the started send-to intent, the navigation destination, the settings
 * preferences or the dialog fragment that was shown. Each handling call goes through
 * AppHarness.offMain, and handle returns whatever value that gives back.
 */
package com.raltalor.purple.android.actionurls

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.work.WorkManager
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker
import com.raltalor.purple.android.cmp.PrivacyManagerDialogFragment
import org.robolectric.RuntimeEnvironment
import com.raltalor.purple.android.AppHarness
import com.raltalor.purple.android.AppHarnessTest
import com.raltalor.purple.android.AppHarness.offMain
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.settings.SettingsFragment
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The app's own action URLs, handled by MainActivity's handler as the app wires it, and the
 * settings screen it opens.
 */
class PurpleAppActionUrlHandlerTest : AppHarnessTest() {

    private val app: PurpleApplication = RuntimeEnvironment.getApplication() as PurpleApplication

    private fun startedApp(): MainActivity {
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        // Waiting for home gives every test the same starting screen before it handles a URL.
        AppHarness.idleUntil { activity.navController.currentDestination?.id == R.id.home }
        return activity
    }

    private fun MainActivity.handle(url: String) = offMain { purpleAppActionUrlHandler.handleActionUrl(url.toActionUrl()) }

    @Test
    fun feedbackAndMailtoLinksOpenTheFeedbackEmail() {
        val activity = startedApp()

        assertTrue(activity.handle("purple://app/feedback/open"))
        val feedback = AppHarness.startedIntent(activity, Intent.ACTION_SENDTO)
        assertTrue(activity.handle("mailto:editor@example.com?subject=Issue%2012"))
        val mailto = AppHarness.startedIntent(activity, Intent.ACTION_SENDTO)

        assertArrayEquals(arrayOf(app.getString(R.string.supportEmail)), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The link's address follows the support address, and the subject's %20 is decoded into a
        // space.
        assertArrayEquals(arrayOf(app.getString(R.string.supportEmail), "editor@example.com"), mailto.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Issue 12", mailto.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun theSettingsShowTheIssueCleanupAndTheirSyncPreferenceSynchronizesTheCatalog() {
        val activity = startedApp()
        assertTrue(activity.handle("purple://app/settings/open"))
        // The settings screen is the primary navigation fragment inside the activity's own primary
        // navigation fragment, which is the navigation host.
        val settings = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Looks up a preference by the string behind the resource key; if the preference is
        // missing, the !! operator fails the test.
        val preference = { key: Int -> settings.findPreference<Preference>(app.getString(key))!! }
        // the screen has set the visibilities when the sync preference (debug logging only) is hidden
        AppHarness.idleUntil { !preference(R.string.preference_sync).isVisible }
        assertTrue(preference(R.string.preference_issue_cleanup_days_key).isVisible)
        assertTrue(preference(R.string.preference_issue_cleanup_issue_count_key).isVisible)

        // Counts all work infos tagged with the worker's class name; get() blocks on the returned
        // future.
        val syncs = { WorkManager.getInstance(app).getWorkInfosByTag(CatalogSynchronizationWorker::class.java.name).get().size }
        val before = syncs()
        // The preference is enabled before the click, and exactly one more tagged work item is
        // expected afterwards.
        preference(R.string.preference_sync).apply { isEnabled = true }.performClick()
        assertEquals(before + 1, syncs())
    }

    @Test
    fun homeAndSettingsNavigateThePrivacyManagerShowsAndOtherAppUrlsAreLeft() {
        val activity = startedApp()

        assertTrue(activity.handle("purple://app/settings/open"))
        assertEquals(R.id.settings, activity.navController.currentDestination?.id)
        assertTrue(activity.handle("purple://app/home/open"))
        assertEquals(R.id.home, activity.navController.currentDestination?.id)
        // the default consent platform has no privacy manager: the dialog is shown and closes at once
        val shown = ArrayList<Fragment>()
        // Records every fragment attached to the activity's manager from this point on; false
        // leaves out nested child fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { shown += f }
        }, false)
        assertTrue(activity.handle("purple://app/consent/privacy_manager/open"))
        // The tag is gone once the dialog has closed.
        AppHarness.idleUntil { activity.supportFragmentManager.findFragmentByTag("privacy_manager") == null }
        // single() also proves that exactly one fragment was attached.
        assertTrue(shown.single() is PrivacyManagerDialogFragment)
        // An app URL without a known path is left unhandled.
        assertFalse(activity.handle("purple://app/unknown/open"))
    }
}
