package com.raltalor.purple.android

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import com.raltalor.purple.android.AppHarness.STATUS_OK
import com.raltalor.purple.android.AppHarness.idleUntil
import com.raltalor.purple.android.core.startup.AppInitializationManager.InitializationState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J1, J2, J5: PurpleApplication builds its component and runs its start phases, MainActivity
 * shows the splash screen, which routes by the manager's app status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PurpleApplication::class, qualifiers = "mcc998")
class AppStartTest {

    private val app: PurpleApplication = RuntimeEnvironment.getApplication() as PurpleApplication

    private fun status() = app.appInitializationManager.initializationStatus.value

    @Test
    fun theAppStartsAndTheSplashRoutesHome() {
        val spy = AppHarness.Spy("purple://app/home/open")
        AppHarness.start(MockResponse().setBody(STATUS_OK), spy)

        idleUntil { spy.handled.isNotEmpty() }

        assertEquals(InitializationState.Completed, status())
        assertEquals(listOf("purple://app/home/open"), spy.handled)
    }

    @Test
    fun anUnreachableManagerShowsTheAppStatusErrorAndItsRetryStartsAgain() {
        val spy = AppHarness.Spy("purple://app/home/open")
        val activity = AppHarness.start(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), spy)
        idleUntil { activity.navController.currentDestination?.id == R.id.appStatusErrorDialog }
        assertTrue(status() is InitializationState.Failed)

        AppHarness.statusAnswer = MockResponse().setBody(STATUS_OK)
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { spy.handled.isNotEmpty() }

        assertEquals(InitializationState.Completed, status())
    }

    @Test
    fun thePushDeepLinkOfTheIntentIsHandledOnceTheAppHasStarted() {
        val spy = AppHarness.Spy("purple://app/(home|feedback)/open")
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("deep_link", "purple://app/feedback/open")
            .setData(android.net.Uri.parse("purple://app/home/open"))
        val activity = AppHarness.start(MockResponse().setBody(STATUS_OK), spy, intent)
        idleUntil { spy.handled.isNotEmpty() }
        AppHarness.denyNotifications(activity)

        idleUntil { spy.handled.size == 2 }

        // the extra wins over the intent's data
        assertEquals(listOf("purple://app/home/open", "purple://app/feedback/open"), spy.handled)
    }

    @After
    fun resetAnswer() {
        AppHarness.statusAnswer = null
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = AppHarness.startServer()

        @AfterClass
        @JvmStatic
        fun stopServer() = AppHarness.stopServer()
    }
}
