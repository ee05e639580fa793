package com.raltalor.purple.android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragment
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.WebFragment
import java.net.InetAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Base of the tests that start the app: PurpleApplication with the mcc998 resources, the harness server
 * running for the test class, and its answers reset after each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PurpleApplication::class, qualifiers = "mcc998")
abstract class AppHarnessTest {

    @After
    fun resetAnswers() {
        AppHarness.statusAnswer = null
        AppHarness.otherAnswer = { null }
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

/**
 * The app as Android starts it, for the [AppHarnessTest]s: the mcc998 resources point the manager at 127.0.0.1:18473, where [server]
 * answers the app status with [statusAnswer] (requests wait until a test has set it).
 */
object AppHarness {

    const val STATUS_OK = """{"resourcesLastModified":0}"""

    @Volatile
    var statusAnswer: MockResponse? = null

    /** The answer to any other request (null: 404). */
    @Volatile
    var otherAnswer: (RecordedRequest) -> MockResponse? = { null }

    private var server: MockWebServer? = null

    fun startServer() {
        // Android ends the process on an uncaught exception; under Robolectric there is no platform
        // handler, so Crashlytics' handler (installed with Firebase at start) would end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("Uncaught in ${thread.name}: $error") }
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path?.startsWith("/v2/app/status") != true) return otherAnswer(request) ?: MockResponse().setResponseCode(404)
                    while (statusAnswer == null) Thread.sleep(10)
                    return statusAnswer!!
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 18473)
        }
    }

    fun stopServer() {
        server?.shutdown()
        statusAnswer = null
    }

    /** Turns the main looper until [condition] holds, for at most 20 seconds. */
    fun idleUntil(condition: () -> Boolean) = com.raltalor.purple.android.ui.web.idleUntil(20_000, condition)

    /** Turns the main looper for [millis] milliseconds (time for what should not happen). */
    fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        idleUntil { System.currentTimeMillis() >= end }
    }

    /** Runs [block] off the main thread (the handlers switch to it) while the main looper turns. */
    fun <T> offMain(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Answers the app status with [answer] and starts MainActivity. */
    fun start(answer: MockResponse, intent: Intent? = null): MainActivity {
        statusAnswer = answer
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    fun MainActivity.destination() = navController.currentDestination?.id

    /** The content loader of the issue being read, once the reader shows it. */
    fun MainActivity.contentLoader() = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
        ?.filterIsInstance<MultiIssueContentPresenterFragment>()?.singleOrNull()?.issueAdapter?.currentFragment

    /** The issue pager of the issue being read, once the reader shows it. */
    fun MainActivity.issuePager() = contentLoader()?.childFragmentManager?.fragments?.filterIsInstance<IssuePagerFragment>()?.singleOrNull()

    /** The web view of the page (a WebFragment destination) the activity shows. */
    fun MainActivity.pageWebView(): PurpleWebView = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .filterIsInstance<WebFragment>().single().requireView().findViewById(R.id.webView)

    /** A zip of [files] (name to text), as the servers send resources and content packages. */
    fun zip(vararg files: Pair<String, String>) = Buffer().also { buffer ->
        ZipOutputStream(buffer.outputStream()).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        }
    }

    /** The next activity [activity] started with [action] (others, like the permission request, are passed over). */
    fun startedIntent(activity: MainActivity, action: String): Intent {
        var found: Intent? = null
        idleUntil {
            found = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == action }
            found != null
        }
        return found!!
    }

    /** Answers MainActivity's notification permission request with "denied". */
    fun denyNotifications(activity: MainActivity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        activity.onRequestPermissionsResult(
            request.requestCode, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
    }

}
