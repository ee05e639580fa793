package com.raltalor.purple.android

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.raltalor.purple.android.AppHarness.STATUS_OK
import com.raltalor.purple.android.AppHarness.destination
import com.raltalor.purple.android.AppHarness.idleUntil
import com.raltalor.purple.android.core.startup.AppInitializationManager.InitializationState
import com.raltalor.purple.android.ui.splash.NoticeDialogFragment
import dialogs.ErrorDialogFragment
import errors.ErrorReporter
import java.io.IOException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J1, J2, J5: PurpleApplication builds its component and runs its start phases, MainActivity
 * shows the splash screen, which routes by the manager's app status; then the intent's deep link
 * is handled. J38, J40: a TEST build shows its notice before the start and the errors it reports.
 * The menu's share action shares the app.
 */
class AppStartTest : AppHarnessTest() {

    private val app = RuntimeEnvironment.getApplication() as PurpleApplication

    private fun status() = app.appInitializationManager.initializationStatus.value

    @Test
    fun theAppStartsAndTheSplashRoutesHome() {
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK))

        idleUntil { activity.destination() == R.id.home }

        assertEquals(InitializationState.Completed, status())
    }

    @Test
    fun theMenusShareActionSharesTheAppWithTheAppConfigsText() {
        val activity = AppHarness.start(MockResponse().setBody("""{"resourcesLastModified":0,"sharing":{"app":"Get the kiosk"}}"""))
        idleUntil { activity.destination() == R.id.home }

        assertTrue(shadowOf(activity).optionsMenu.performIdentifierAction(R.id.shareApp, 0))

        val chooser = AppHarness.startedIntent(activity, Intent.ACTION_CHOOSER)
        assertEquals("Get the kiosk", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anUnreachableManagerShowsTheAppStatusErrorAndItsRetryStartsAgain() {
        val activity = AppHarness.start(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        idleUntil { activity.destination() == R.id.appStatusErrorDialog }
        assertTrue(status() is InitializationState.Failed)

        AppHarness.statusAnswer = MockResponse().setBody(STATUS_OK)
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.destination() == R.id.home }

        assertEquals(InitializationState.Completed, status())
    }

    @Test
    fun theDeepLinkOfAPushGoesToTheActionUrlManagerOnceTheAppHasStarted() {
        // the extra (a push's deep link) wins over the intent's data
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("deep_link", "mailto:editor@example.com")
            .setData(Uri.parse("purple://app/settings/open"))
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK), intent)
        idleUntil { activity.destination() == R.id.home }
        AppHarness.denyNotifications(activity)

        val mail = AppHarness.startedIntent(activity, Intent.ACTION_SENDTO)

        assertTrue("editor@example.com" in mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!)
        assertEquals(R.id.home, activity.destination())
    }

    @Test
    @Config(qualifiers = "mcc998-mnc01")
    fun aTestBuildShowsItsNoticeFirstAndTheConfigurationErrorsItReports() {
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK))
        val splashDialogs = { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single().childFragmentManager.fragments }
        idleUntil { splashDialogs().any { it is NoticeDialogFragment } }
        assertEquals(R.id.splash, activity.destination())

        ((splashDialogs().single() as DialogFragment).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.destination() == R.id.home }
        val error = ErrorReporter.ConfigLoadError("tracking_config.json", IOException("unreadable"))
        activity.errorReporter.report(error)

        idleUntil { activity.supportFragmentManager.findFragmentByTag("error_${error.id}") is ErrorDialogFragment }
    }
}
