package com.raltalor.purple.android.kiosk

import android.app.Application
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import core.PurpleActivityTrackerFactory
import dispatchers.DefaultDispatcherProvider
import issuecontent.PurpleKioskActionUrlHandlerFactory
import java.util.regex.Pattern
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The kiosk's action URLs, handled by the handler as AppComponents builds it.
 */
@RunWith(RobolectricTestRunner::class)
class PurpleKioskActionUrlHandlerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started as soon as the instance is built and shut down in tearDown; JUnit builds a new
     * instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer().apply { start() }
    private val graph = CatalogGraph(app, server)
    /**
     * The manager's scope has a SupervisorJob, so a failing child coroutine does not cancel the
     * scope or its other children.
     */
    private val manager = PurpleActionUrlManager(
        app,
        ActionUrlMapper(graph.core.resourcesManager, PreviewAppErrorReporter(), DefaultDispatcherProvider()),
        CoroutineScope(SupervisorJob()),
    )
    /**
     * Filled in call order; the first test reads entries by index, so the order in which the URLs
     * are dispatched matters.
     */
    private val handled = mutableListOf<ActionUrl>()
    private val appUrls = object : ActionUrlHandler {
        override val supportedActionUrls = MutableStateFlow(listOf(Pattern.compile("purple://app/.*")))
        // Returns the result of the list add, which is true, so the manager sees the URL as
        // handled.
        override suspend fun handleActionUrl(actionUrl: ActionUrl) = handled.add(actionUrl)
    }
    /**
     * Not yet known to the manager; a test that wants kiosk URLs routed through the manager must
     * call registerActionUrlHandler first.
     */
    private val handler = PurpleKioskActionUrlHandlerFactory.newInstance(
        graph.kioskConfig, PurpleActivityTrackerFactory.newInstance(app), manager, graph.purchasesManager,
        DefaultDispatcherProvider(),
    )

    @After
    fun tearDown() = server.shutdown()

    /** The handler works on the main thread: run [block] elsewhere while the main looper turns. */
    private fun <T> handle(block: suspend () -> T): T {
        // The block runs on the IO dispatcher, so this thread stays free to pump the main looper.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        // The loop has no bound: it returns only once the block has finished, idling the main
        // looper and sleeping 5 ms each round.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The result is already complete, so await returns at once and rethrows any exception from
        // the block, which makes failed assertions fail the test.
        return runBlocking { result.await() }
    }

    @Test
    fun kioskPagesGoToTheConfiguredDynamicPagesAndAppUrlsToTheAppHandler() = handle {
        // Both handlers must be in place before the first handleActionUrl call on the manager.
        manager.addActionUrlHandler(appUrls)
        handler.registerActionUrlHandler()

        // Same URI as the parsed URL but with an explicit "from" parameter; the check of
        // handled[0] below expects it kept and a "context" of KIOSK added.
        assertTrue(manager.handleActionUrl(ActionUrl("purple://kiosk/subscriptions/open".toActionUrl().actionUri, mapOf("from" to "menu"))))
        assertTrue(manager.handleActionUrl("purple://kiosk/home/open".toActionUrl()))

        // The subscriptions page becomes a dynamic resource page, while the home URL only has its
        // kiosk host swapped for app.
        assertEquals("purple://app/resource/dynamic/subscriptions.html", handled[0].actionUri.toString())
        assertEquals(mapOf("from" to "menu", "context" to "KIOSK"), handled[0].parameters)
        assertEquals("purple://app/home/open", handled[1].actionUri.toString())
    }

    @Test
    fun purchaseAndRestoreAreTakenEvenWithoutAnActivityWhileAdvertisedKioskUrlsWithoutBranchAreNot() = handle {
        // The activity tracker was built from the application with no activity started, so
        // purchase and restore are accepted without one.
        assertTrue(handler.handleActionUrl("purple://kiosk/purchase/product-1".toActionUrl()))
        assertTrue(handler.handleActionUrl("purple://kiosk/purchases/restore".toActionUrl()))
        // A kiosk URL with nothing after "kiosk/" is turned down.
        assertFalse(handler.handleActionUrl("purple://kiosk/open".toActionUrl()))
        // the archive page is re-dispatched unless the URL already is that page
        assertFalse(handler.handleActionUrl("purple://kiosk/archive/open".toActionUrl()))
    }
}
