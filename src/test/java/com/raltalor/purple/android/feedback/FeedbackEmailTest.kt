/*
 * Checks the mail intent built by FeedbackEmailHelper. Recipients come from a feedback_email.json
 * resource when one is installed, are added from a mailto: URI when one is given, and otherwise
 * come from a support address. The helper reads resources through CoreGraph's resourcesManager and
 * appends the device id and app version to the text. It reports a broken config through the error
 * reporter and records a FEEDBACK_EMAIL action, which the tracking object here collects in
 * tracked.
 */
package com.raltalor.purple.android.feedback

import actions.ActionEvent
import android.app.Application
import android.content.Intent
import android.net.Uri
import app.tracking.events.TrackableEvent
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.tracking.TrackingService
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purchases.PurchaseEvent

@RunWith(RobolectricTestRunner::class)
class FeedbackEmailTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val graph = CoreGraph(app, server.url("/"))
    private val errorReporter = PreviewAppErrorReporter()
    /**
     * Event names passed to trackActionEvent, in call order.
     */
    private val tracked = mutableListOf<String>()
    private val trackingManager = object : TrackingManager {
        override suspend fun init() {}
        override val hasTrackingServices = false
        override fun getTrackingServices(): List<TrackingService> = emptyList()
        override fun setUserAttribute(key: String, value: String) {}
        override fun setUserAttributeFlag(key: String, value: Boolean) {}
        override fun removeUserAttribute(key: String) {}
        override fun trackViewEvent(viewEvent: TrackableEvent) {}
        override fun trackActionEvent(actionEvent: ActionEvent) { tracked += actionEvent.eventName() }
        override fun trackPurchaseEvent(purchaseEvent: PurchaseEvent) {}
    }
    /**
     * The helper shares the graph's resources and device id managers, so installed resources and
     * the generated id are the ones it reads.
     */
    private val helper = FeedbackEmailHelper(app, graph.resourcesManager, graph.deviceIdManager, trackingManager, errorReporter)

    @After
    fun stop() = server.shutdown()

    @Test
    fun theIntentHoldsTheConfiguredRecipientsSubjectAndDeviceInfo() = runBlocking {
        // Installs the feedback config through the mock server, so createFeedbackIntent reads its
        // to and bcc lists from it.
        graph.installResources(server, 7, "default/feedback_email.json" to
            """{"recipients":{"to":["desk@127.0.0.1","editor@127.0.0.1"],"bcc":["archive@127.0.0.1"]}}""")

        val intent = helper.createFeedbackIntent()

        assertEquals(Intent.ACTION_SENDTO, intent.action)
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; recipients travel
        // in extras rather than in the URI.
        assertEquals("mailto:", intent.dataString)
        assertArrayEquals(arrayOf("desk@127.0.0.1", "editor@127.0.0.1"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertArrayEquals(arrayOf("archive@127.0.0.1"), intent.getStringArrayExtra(Intent.EXTRA_BCC))
        assertEquals("Feedback: Purple Kiosk", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text itself is the assertion message, so a failure prints the whole body.
        assertTrue(text, text.contains("Device id: ${graph.deviceIdManager.deviceId}") && text.contains("App: Purple Kiosk 1.0.0 (1)"))
        assertEquals(listOf("FEEDBACK_EMAIL"), tracked)
    }

    @Test
    fun aMailtoLinkAddsRecipientsSubjectAndTextWithoutConfigTheSupportAddressIsUsed() {
        // No config is installed in this test, so the support address comes first and the link's
        // recipient follows it.
        val intent = helper.createFeedbackIntent(Uri.parse("mailto:chief@127.0.0.1?cc=copy@127.0.0.1&subject=Issue%2042&body=Page%203%20is%20empty"))

        assertArrayEquals(arrayOf("support@127.0.0.1", "chief@127.0.0.1"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertArrayEquals(arrayOf("copy@127.0.0.1"), intent.getStringArrayExtra(Intent.EXTRA_CC))
        assertEquals("Issue 42", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        // The link's body comes first, then a blank line and a "--" separator before the device
        // information.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Page 3 is empty\n\n--\n"))

        // a repeated header keeps its first value, a header without value reads empty
        val repeated = helper.createFeedbackIntent(Uri.parse("mailto:chief@127.0.0.1?subject=First&subject=Second&cc"))
        assertEquals("First", repeated.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun aBrokenConfigIsReportedAndTheSupportAddressIsUsed() = runBlocking {
        // Truncated JSON makes parsing fail. The helper then falls back to the support address and
        // reports the error with the file name.
        graph.installResources(server, 8, "default/feedback_email.json" to "{recipients:")

        val intent = helper.createFeedbackIntent()

        assertArrayEquals(arrayOf("support@127.0.0.1"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // errors is a flow. Waiting on its first item under a timeout keeps a missing report from
        // hanging the test.
        assertEquals("feedback_email.json", withTimeout(5000) { errorReporter.errors.first() }.filename)
    }
}
