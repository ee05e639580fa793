/*
 * Checks PrivacyManagerDialogFragment against a ConsentManagementPlatform whose privacy settings
 * flow is a MutableSharedFlow that the test emits into. open() builds HostActivity with a
 * component that injects this platform into the fragment. It then shows the dialog and idles the
 * main looper so the fragment starts collecting. A Content state puts the platform's view into the
 * dialog, and Closed or Error dismiss it.
 */
package com.raltalor.purple.android.cmp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.consent.CmpContext
import com.raltalor.purple.android.consent.ConsentChangeEvent
import com.raltalor.purple.android.consent.ConsentInfo
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.ui.HostActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

@RunWith(RobolectricTestRunner::class)
class PrivacyManagerDialogFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** A custom platform (as named in the manifest) whose privacy screen the test drives. */
    private val screen = MutableSharedFlow<ConsentScreenState>(replay = 1)
    private val platform = object : ConsentManagementPlatform(
        CmpContext(
            app, object : KeyValueLookup { override fun lookup(key: String): String? = null },
            SettingsManager(app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)))
        )
    ) {
        override fun consentChanges(): Flow<ConsentChangeEvent> = emptyFlow()
        override fun getConsentInfo(vendorId: String): ConsentInfo? = null
        override fun getConsentStatus(vendorId: String) = ConsentStatus.UNKNOWN
        override fun showConsentScreen(activity: Activity): Flow<ConsentScreenState> = emptyFlow()
        override fun showPrivacySettings(activity: Activity): Flow<ConsentScreenState> = screen
        override suspend fun grantConsent(activity: Activity, vendorId: String, purposeIds: List<String>) = Unit
    }

    private fun open(): PrivacyManagerDialogFragment {
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        // The component is set before setup() so it is in place when the fragment attaches; the
        // injector acts only on PrivacyManagerDialogFragment targets.
        controller.get().purpleActivityComponent = HostActivity.component { target ->
            (target as? PrivacyManagerDialogFragment)?.let { privacy.PrivacyManagerInjector.injectConsentManagementPlatform(it, platform) }
        }
        val activity = controller.setup().get()
        return PrivacyManagerDialogFragment().also {
            it.show(activity.supportFragmentManager, "privacy")
            // Idling the main looper runs the pending fragment transaction and starts the dialog's
            // collection.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun showsThePlatformsPrivacyScreenUntilItCloses() {
        val dialog = open()
        val page = TextView(app)
        screen.tryEmit(ConsentScreenState.Content(page))
        shadowOf(Looper.getMainLooper()).idle()
        // The view the platform emitted must become the first child of the dialog's root view.
        assertSame(page, (dialog.requireView() as ViewGroup).getChildAt(0))

        screen.tryEmit(ConsentScreenState.Closed)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anErrorOfThePlatformClosesTheDialog() {
        // The error is emitted before the dialog exists and is replayed on its first collection;
        // the assertion accepts a dialog still being removed or already gone.
        screen.tryEmit(ConsentScreenState.Error(IllegalStateException("no vendor list")))
        val dialog = open()
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
