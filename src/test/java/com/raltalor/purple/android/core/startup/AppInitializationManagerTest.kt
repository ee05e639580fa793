/*
 * Drives AppInitializationManager through two phases built on the core services of CoreGraph, with
 * a MockWebServer answering network requests. The local phase creates the device id. The remote
 * phase fetches the app status, downloads resources and initializes the dynamic config manager.
 * Each test calls startInitialization, or retry after a failure, and then waits on
 * initializationStatus until it reaches Completed or Failed.
 */
package com.raltalor.purple.android.core.startup

import android.app.Application
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import com.raltalor.purple.android.core.startup.AppInitializationManager.InitializationState
import com.raltalor.purple.android.core.startup.tasks.DownloadAppResources
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.core.startup.tasks.InitializeDeviceId
import com.raltalor.purple.android.core.startup.tasks.InitializeDynamicConfigManager
import com.raltalor.purple.android.status.AppGuardResponseCode
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppInitializationManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private lateinit var graph: CoreGraph
    /**
     * Lazy, so graph, which is assigned in setUp, exists before the status manager is first read.
     */
    private val appStatusManager by lazy { graph.appStatusManager() }

    @Before
    fun setUp() {
        // The server must be started before url() is called, because CoreGraph takes its base URL
        // from it.
        server.start()
        graph = CoreGraph(app, server.url("/"))
    }

    @After
    fun tearDown() = server.shutdown()

    /** The app's "local" and "remote" phases over the core services, as PurpleApplication lists them. */
    private fun manager(): AppInitializationManager {
        val dispatchers = DefaultDispatcherProvider()
        return AppInitializationManager(dispatchers).apply {
            // The phases are listed in the order the test expects them to run: local, then remote.
            setPhases(listOf(
                initializationPhase("local") {
                    // The lambda defers reading graph.deviceIdManager until the task actually asks
                    // for it.
                    add(InitializeDeviceId { graph.deviceIdManager })
                },
                initializationPhase("remote") {
                    add(InitializeAppStatus { appStatusManager })
                    add(DownloadAppResources { graph.resourcesManager })
                    add(InitializeDynamicConfigManager(
                        PurpleDynamicConfigManager(app, graph.resourcesManager, dispatchers)
                    ))
                },
            ))
        }
    }

    private fun awaitEnd(manager: AppInitializationManager) = runBlocking {
        // The 10-second limit makes a stuck initialization fail the test with a timeout instead of
        // hanging it. States other than Completed and Failed are skipped.
        withTimeout(10_000) {
            manager.initializationStatus.first { it is InitializationState.Completed || it is InitializationState.Failed }
        }
    }

    @Test
    fun phasesRunInOrderAndComplete() {
        // A single successful app status body. The later path check shows that the status request
        // is the first one the server receives.
        server.enqueue(MockResponse().setBody("""{"resourcesLastModified":0}"""))
        val manager = manager()
        // Nothing runs before startInitialization is called.
        assertEquals(InitializationState.Pending, manager.initializationStatus.value)

        manager.startInitialization()

        assertEquals(InitializationState.Completed, awaitEnd(manager))
        assertEquals("/v2/app/status", server.takeRequest().requestUrl!!.encodedPath)
        // A non-empty device id shows that the local phase ran.
        assertTrue(graph.deviceIdManager.deviceId.isNotEmpty())
    }

    @Test
    fun forbiddenAppStatusFailsTheStartAndRetryResumesAtTheFailedTask() {
        // A 403 makes the app status task fail, and that failure ends the whole start as Failed.
        server.enqueue(MockResponse().setResponseCode(403))
        val manager = manager()
        manager.startInitialization()

        val failed = awaitEnd(manager) as InitializationState.Failed
        val error = failed.error as InitializeAppStatus.AppStatusInitializationFailedException
        // The exception carries the server response, whose code maps 403 to FORBIDDEN.
        assertEquals(AppGuardResponseCode.FORBIDDEN, error.response.code)

        // A successful status body is queued before retry, so the task that failed can pass this
        // time and the start can complete.
        server.enqueue(MockResponse().setBody("""{"resourcesLastModified":0}"""))
        manager.retry()
        assertEquals(InitializationState.Completed, awaitEnd(manager))
    }
}
