/*
 * Checks that the action URL manager runs each URL through the mapper, whose rewrite rules come
 * from a mapping resource served by MockWebServer, and then offers the result to its registered
 * handlers. setUp starts the server and builds the graph from its URL, then builds the mapper and
 * manager the way the app module provides them; tearDown shuts the server down. The second test
 * supplies a mapping file that cannot be parsed and waits for the failure on the error reporter's
 * flow.
 */
package com.raltalor.purple.android.actionurls

import android.app.Application
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import dispatchers.DefaultDispatcherProvider
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurpleActionUrlManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val errorReporter = PreviewAppErrorReporter()
    private lateinit var graph: CoreGraph
    private lateinit var mapper: ActionUrlMapper
    private lateinit var manager: PurpleActionUrlManager

    /**
     * Accepts a URL only when its whole URI string matches one of its patterns, and records each
     * accepted string in order; returning false lets the manager try the next handler.
     */
    private class Handler(pattern: String) : ActionUrlHandler {
        val handled = mutableListOf<String>()
        override val supportedActionUrls = MutableStateFlow(listOf(Pattern.compile(pattern)))
        override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean =
            supportedActionUrls.value.any { it.matcher(actionUrl.actionUri.toString()).matches() }
                .also { if (it) handled += actionUrl.actionUri.toString() }
    }

    @Before
    fun setUp() {
        server.start()
        graph = CoreGraph(app, server.url("/"))
        // AppModule.provideActionUrlMapper / provideActionUrlManager
        mapper = ActionUrlMapper(graph.resourcesManager, errorReporter, DefaultDispatcherProvider())
        // SupervisorJob keeps one failed child coroutine from cancelling the scope's other work.
        manager = PurpleActionUrlManager(app, mapper, CoroutineScope(SupervisorJob()))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun mapsRewritesTheSchemeAndOffersTheUrlToTheLastRegisteredHandlerFirst() = runBlocking {
        // The rule puts the captured path segment into $1, so a go/home URL becomes the
        // purplekiosk app URL home/open.
        graph.installResources(server, 3, "default/deeplink_mappings.json" to
            """[{"match":"https://127\\.0\\.0\\.1/go/(.*)","replacement":"purplekiosk://app/$1/open"}]""")
        val web = createActionUrl("https://127.0.0.1/go/home")
        // The rules load asynchronously, so this polls every 10 ms until the mapper stops
        // returning the URL unchanged, and fails after 5 s.
        withTimeout(5_000) { while (mapper.map(web) == web) delay(10) }
        val all = Handler("purple://app/.*")
        val home = Handler("purple://app/home/open")
        manager.addActionUrlHandler(all)
        // Both handlers match the home URL; home was registered last, so it is asked first and
        // takes the URL, and all never records it.
        manager.addActionUrlHandler(home)

        assertTrue(manager.handleActionUrl(web))
        // Once the purplekiosk scheme has become purple, only the catch-all pattern matches
        // settings.
        assertTrue(manager.handleActionUrl("purplekiosk://app/settings/open".toActionUrl()))
        assertFalse(manager.handleActionUrl("purple://kiosk/unknown".toActionUrl()))

        assertEquals(listOf("purple://app/home/open"), home.handled)
        assertEquals(listOf("purple://app/settings/open"), all.handled)
    }

    @Test
    fun aBrokenMappingFileReachesTheErrorReporter() = runBlocking {
        graph.installResources(server, 4, "default/deeplink_mappings.json" to "{ not json")

        // first() suspends until the reporter emits; the timeout stops a missing report from
        // hanging the test.
        val error = withTimeout(5_000) { errorReporter.errors.first() }

        assertEquals("deeplink_mappings.json", error.filename)
    }
}
