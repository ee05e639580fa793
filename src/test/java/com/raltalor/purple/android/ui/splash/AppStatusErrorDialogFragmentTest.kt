/*
 * Runs only the remote initialization phase against a server that answers 500, shows the app
 * status error dialog for the failure code, and presses its button to retry. One
 * AppInitializationManager runs through the whole test: it is started, its failure is read, it is
 * injected into the dialog through the activity component, and after the click it is awaited
 * again. The response queued before the click lets the retry succeed, and a request count of two
 * shows the button started exactly one more run.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.core.startup.AppInitializationManager.InitializationState
import com.raltalor.purple.android.core.startup.add
import com.raltalor.purple.android.core.startup.initializationPhase
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.status.AppGuardResponseCode
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStatusErrorDialogFragmentTest {

    /** The activity side the dialogs rely on: it hands out the activity component. */
    class HostActivity : AppCompatActivity(), HasPurpleActivityComponent {
        /**
         * Set from outside after buildActivity and before setup(), the same order the onboarding
         * test uses.
         */
        override lateinit var purpleActivityComponent: AppComponent

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate, because AppCompat needs an AppCompat
            // theme in place for the activity and its AlertDialog.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started in setUp and shut down in tearDown, so server.url("/") can only be used inside a
     * test.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Waits up to 10 000 ms for the first Completed or Failed state; if neither comes, withTimeout
     * throws.
     */
    private fun awaitEnd(manager: AppInitializationManager) = runBlocking {
        withTimeout(10_000) {
            manager.initializationStatus.first { it is InitializationState.Completed || it is InitializationState.Failed }
        }
    }

    @Test
    fun unknownAppStatusShowsTheErrorAndItsButtonRetriesTheStart() {
        val graph = CoreGraph(app, server.url("/"))
        val appStatusManager = graph.appStatusManager()
        val manager = AppInitializationManager(DefaultDispatcherProvider()).apply {
            // The single "remote" phase holds only the app status task, so its request is the only
            // call the server gets.
            setPhases(listOf(initializationPhase("remote") { add(InitializeAppStatus { appStatusManager }) }))
        }
        // The 500 answer must make the task fail with response code UNKNOWN.
        server.enqueue(MockResponse().setResponseCode(500))
        manager.startInitialization()
        val failed = awaitEnd(manager) as InitializationState.Failed
        val code = (failed.error as InitializeAppStatus.AppStatusInitializationFailedException).response.code
        assertEquals(AppGuardResponseCode.UNKNOWN, code)

        val controller = Robolectric.buildActivity(HostActivity::class.java)
        controller.get().purpleActivityComponent = com.raltalor.purple.android.ui.HostActivity.component { appStatusErrorDialogFragment ->
            if (appStatusErrorDialogFragment is AppStatusErrorDialogFragment) AppInitializationManagerInjector.injectManager(appStatusErrorDialogFragment, manager)
        }
        val activity = controller.setup().get()
        // The dialog receives its code under "response_code"; for UNKNOWN it shows the
        // R.string.unknown text.
        val fragment = AppStatusErrorDialogFragment().apply { arguments = bundleOf("response_code" to code) }
        fragment.show(activity.supportFragmentManager, "status")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fragment.dialog as AlertDialog
        assertEquals(app.getString(R.string.unknown), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Queued before the click so that the retried status request gets a valid body.
        server.enqueue(MockResponse().setBody("""{"resourcesLastModified":0}"""))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(InitializationState.Completed, awaitEnd(manager))
        assertEquals(2, server.requestCount)
        // After the click the dialog is also dismissed.
        assertFalse(fragment.isAdded)
    }
}
