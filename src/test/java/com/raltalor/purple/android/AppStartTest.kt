/*
 * Each test starts the app the way Android would, through AppHarness, and then turns the main
 * looper with idleUntil until the navigation controller reaches the destination it expects. The
 * status answer set for the harness server decides the route the splash takes: an OK body, a
 * dropped connection or a 426. Deep links come from an intent's extra or data, or from a later
 * onNewIntent, and they are checked by the intents the activity starts. Dialogs are found in the
 * fragment managers, either through the nav host's child fragments or by tag. The qualifiers in
 * @Config pick the resources, so the mcc998-mnc01 tests run as a TEST build.
 */
package com.raltalor.purple.android

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.raltalor.purple.android.AppHarness.STATUS_OK
import com.raltalor.purple.android.AppHarness.destination
import com.raltalor.purple.android.AppHarness.idleUntil
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.core.startup.AppInitializationManager.InitializationState
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment
import com.raltalor.purple.android.ui.splash.NoticeDialogFragment
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment
import com.raltalor.purple.android.ui.web.PurpleWebView
import dialogs.ErrorDialogFragment
import errors.ErrorReporter
import java.io.IOException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import onboarding.OnboardingJavascriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * PurpleApplication builds its component and runs its start phases, MainActivity
 * shows the splash screen, which routes by the manager's app status; then the intent's deep link
 * is handled (a later intent's once the activity is started). A TEST build shows its
 * notice before the start and the errors it reports. Kiosk URLs; a removed storage card.
 * The menu's share action shares the app. The onboarding at start closes to home.
 */
class AppStartTest : AppHarnessTest() {

    private val app = RuntimeEnvironment.getApplication() as PurpleApplication

    /**
     * Reads the current value of the initialization flow. The tests read it only after a
     * destination has been reached, so by then the start phases have finished or failed.
     */
    private fun status() = app.appInitializationManager.initializationStatus.value

    @Test
    fun theAppStartsAndTheSplashRoutesHome() {
        // start sets statusAnswer before it builds the activity, so the server's status request,
        // which loops until an answer is set, gets the OK body at once.
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK))

        // setup() only moves the activity to resumed. The splash routes later, on the main looper,
        // so the looper has to be turned until home is current.
        idleUntil { activity.destination() == R.id.home }

        assertEquals(InitializationState.Completed, status())
    }

    @Test
    fun theMenusShareActionSharesTheAppWithTheAppConfigsText() {
        // The status body carries sharing.app, and the share action is expected to put that text
        // in the shared intent.
        val activity = AppHarness.start(MockResponse().setBody("""{"resourcesLastModified":0,"sharing":{"app":"Get the kiosk"}}"""))
        idleUntil { activity.destination() == R.id.home }

        // performIdentifierAction returns true only when the item is found and its action is
        // performed.
        assertTrue(shadowOf(activity).optionsMenu.performIdentifierAction(R.id.shareApp, 0))

        // startedIntent passes over other started activities, such as the permission request. The
        // app's share intent is wrapped in the chooser's EXTRA_INTENT.
        val chooser = AppHarness.startedIntent(activity, Intent.ACTION_CHOOSER)
        assertEquals("Get the kiosk", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anUnreachableManagerShowsTheAppStatusErrorAndItsRetryStartsAgain() {
        // DISCONNECT_AT_START closes the socket before any response is sent, so the status request
        // fails with an I/O error instead of an HTTP code.
        val activity = AppHarness.start(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        idleUntil { activity.destination() == R.id.appStatusErrorDialog }
        // Failed carries data, so the test checks it by type and not by equality.
        assertTrue(status() is InitializationState.Failed)

        // This is set before the retry, because the dispatcher reads statusAnswer again for each
        // status request.
        AppHarness.statusAnswer = MockResponse().setBody(STATUS_OK)
        // The error dialog is a child of the primary navigation fragment. single() fails if that
        // manager holds more than one fragment of this type.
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
        // The intent carries both the extra and the data, so only one of them can become the
        // handled link.
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK), intent)
        idleUntil { activity.destination() == R.id.home }
        // Answers MainActivity's notification permission request. It does nothing if no request
        // was made.
        AppHarness.denyNotifications(activity)

        // The mailto link is expected to become an ACTION_SENDTO intent whose EXTRA_EMAIL array
        // holds the address.
        val mail = AppHarness.startedIntent(activity, Intent.ACTION_SENDTO)

        assertTrue("editor@example.com" in mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!)
        // Handling the link starts another activity, so the navigation stays on home.
        assertEquals(R.id.home, activity.destination())
    }

    @Test
    fun theOnboardingAtStartShowsItsPageAndClosingItGoesOnToHome() {
        // The resources package has a dynamic config, under the default folder, with onboarding
        // turned on.
        val resources = AppHarness.zip("default/index.html" to "home", "default/dynamic_config.json" to """{"onboardingEnabled":"true"}""")
        // Only the zip path gets the package. takeIf yields null for any other request, and the
        // dispatcher answers null with a 404.
        AppHarness.otherAnswer = { request -> MockResponse().setBody(resources).takeIf { request.path!!.startsWith("/resources.zip") } }
        // This status names a resourcesUrl on the harness server, together with a non-zero
        // resourcesLastModified.
        val activity = AppHarness.start(MockResponse().setBody("""{"resourcesUrl":"http://127.0.0.1:18473/resources.zip","resourcesLastModified":5}"""))
        idleUntil { activity.destination() == R.id.onboarding }
        // The onboarding fragment sits two levels down: it is the primary navigation fragment of
        // the activity's own primary navigation fragment.
        val onboarding = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        // The shadow records the last URL loaded into the web view and the JavaScript interfaces
        // added to it.
        val webView = shadowOf(onboarding.requireView().findViewById<PurpleWebView>(R.id.webView))
        assertEquals("resource://dynamic/onboarding.html", webView.lastLoadedUrl)

        // to be shown again at the next start
        (webView.getJavascriptInterface("_onboarding") as OnboardingJavascriptInterface).closeOnboarding(true)

        // Closing the onboarding is expected to navigate to home.
        idleUntil { activity.destination() == R.id.home }
        // nothing below home, where the splash would run the start again
        assertEquals(null, activity.navController.previousBackStackEntry)
        // the onboarding's bar overlaid the page without background; the login's has the theme's
        assertTrue(AppHarness.offMain { activity.actionUrlManager.handleActionUrl(ActionUrl(Uri.parse("purple://app/login/open"))) })
        // Reaching the destination is not enough here: the condition also waits until the action
        // bar is shown again.
        idleUntil { activity.destination() == R.id.entitlementLogin && activity.supportActionBar!!.isShowing }
        // The action bar container keeps its background in a private field, which is why it is
        // read by reflection.
        val actionBar = activity.findViewById<View>(androidx.appcompat.R.id.action_bar_container)
        assertNotNull(ReflectionHelpers.getField<Drawable?>(actionBar, "mBackground"))
    }

    @Test
    @Config(qualifiers = "mcc998-mnc01")
    fun aTestBuildShowsItsNoticeFirstAndTheConfigurationErrorsItReports() {
        // Under the mcc998-mnc01 qualifiers the app starts as a TEST build and shows its notice
        // before routing.
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK))
        // This is a lambda, so every call reads the splash's current child fragments. The splash
        // is the single child of the nav host, and its dialogs are children of the splash.
        val splashDialogs = { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single().childFragmentManager.fragments }
        idleUntil { splashDialogs().any { it is NoticeDialogFragment } }
        // While the notice is open, the app stays on the splash and has not routed yet.
        assertEquals(R.id.splash, activity.destination())

        ((splashDialogs().single() as DialogFragment).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.destination() == R.id.home }
        // The dialog for this error is tagged with "error_" followed by the error's id.
        val error = ErrorReporter.ConfigLoadError("tracking_config.json", IOException("unreadable"))
        activity.errorReporter.report(error)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("error_${error.id}") is ErrorDialogFragment }
        // the same file failing the same way again shares that dialog
        activity.errorReporter.report(ErrorReporter.ConfigLoadError("tracking_config.json", IOException("unreadable")))
        // idleFor leaves time for a second dialog to appear. The count below then shows that none
        // was added.
        AppHarness.idleFor(500)

        assertEquals(1, activity.supportFragmentManager.fragments.count { it is ErrorDialogFragment })
    }

    @Test
    @Config(qualifiers = "mcc998-mnc01")
    fun aTestBuildToldToUpdateShowsOneUpdateDialogAfterItsNotice() {
        // The 426 body is the update URL that the update dialog would offer.
        val activity = AppHarness.start(MockResponse().setResponseCode(426).setBody("http://127.0.0.1/update"))
        val splashDialogs = { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single().childFragmentManager.fragments }
        idleUntil { splashDialogs().any { it is NoticeDialogFragment } }
        // The notice lives in the splash's child manager. The activity's own manager must
        // therefore hold no dialog, and in particular no update dialog shown early.
        AppHarness.idleFor(500)
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })

        ((splashDialogs().single() as DialogFragment).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the confirmed notice lets the update dialog be shown, and it is shown in the
        // splash's child manager.
        idleUntil { splashDialogs().any { it is UpdateDialogFragment } }
        AppHarness.idleFor(500)

        // After the wait, the activity's own manager still holds no dialog.
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun kioskUrlsAreHandledOnceTheAppHasStarted() {
        // This test needs only the plain start with an OK status.
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK))
        idleUntil { activity.destination() == R.id.home }

        // handleActionUrl suspends, and offMain runs it off the main thread while the looper
        // turns. This lets its switches to the main thread complete.
        assertTrue(AppHarness.offMain { activity.actionUrlManager.handleActionUrl(ActionUrl(Uri.parse("purple://kiosk/archive/open"))) })
        // A kiosk URL is expected to open the generic web destination.
        assertEquals(R.id.web, activity.destination())
        // The archive page is expected to be passed to the web destination as its url argument.
        assertEquals("resource://dynamic/archive.html", activity.navController.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun aLinkDeliveredWhileTheAppIsInTheBackgroundIsHandledWhenItComesBack() {
        // The activity is built here without AppHarness.start so that its controller can be kept,
        // and the answer has to be set first.
        AppHarness.statusAnswer = MockResponse().setBody(STATUS_OK)
        // The controller is kept so the test can drive the activity's lifecycle by hand.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Waits for the start to finish before the activity is sent to the background.
        idleUntil { activity.destination() == R.id.home }
        // Answers the permission request made at the first start, if any.
        AppHarness.denyNotifications(activity)

        // The new intent arrives while the activity is stopped, which is the same as a link
        // delivered while the app is in the background.
        controller.pause().stop().newIntent(Intent(app, MainActivity::class.java).setData(Uri.parse("purple://app/settings/open")))
        // Gives the stopped activity time before it is brought back. The test only requires
        // settings after the restart.
        AppHarness.idleFor(500)
        // restart() and resume() bring the activity back to the foreground.
        controller.restart().resume()

        // Waits until the link delivered in the background has opened settings.
        idleUntil { activity.destination() == R.id.settings }
    }

    @Test
    fun aRemovedStorageCardShowsTheMissingStorageDialogUntilItIsDismissed() {
        // Starts the app normally before the default storage is changed.
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK))
        idleUntil { activity.destination() == R.id.home }
        // The default storage is set to a path on a storage card that the test device does not
        // have.
        activity.settingsManager.putStringResource(R.string.preferenceDefaultStorage, "/storage/0A1B-2C3D/Android/data/files")
        AppHarness.denyNotifications(activity)
        // The dialog is expected only once the permission request has been answered.
        idleUntil { activity.supportFragmentManager.findFragmentByTag(DefaultStorageMissingDialogFragment.TAG) != null }
        // The dialog is looked up by its tag to reach its positive button.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(DefaultStorageMissingDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        // The positive button is pressed to dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the next start checks the storage again, then handles its deep link
        val next = AppHarness.start(MockResponse().setBody(STATUS_OK), Intent(app, MainActivity::class.java).setData(Uri.parse("purple://app/settings/open")))
        // Waits for the second activity's start to reach home.
        idleUntil { next.destination() == R.id.home }
        // Answers the second activity's own permission request, if any.
        AppHarness.denyNotifications(next)
        // Only after the storage check does the next start go on to its deep link.
        idleUntil { next.destination() == R.id.settings }

        // The dismissed dialog is not shown again at the next start.
        assertNull(next.supportFragmentManager.findFragmentByTag(DefaultStorageMissingDialogFragment.TAG))
    }
}
