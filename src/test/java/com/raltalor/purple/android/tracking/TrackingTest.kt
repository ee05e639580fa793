/*
 * These tests exercise `PurpleTrackingManager` built from real parts: an action URL manager, a
 * consent platform read from app settings, and a push manager with a fake Firebase service, all
 * backed by a `MockWebServer`. Effects are checked where they reach the SDKs: Airship's analytics
 * screens, events, contact and message center, Adjust's package handler swapped for a recorder,
 * and Facebook's debug log. Events tracked before `init` are queued until the tracking config has
 * loaded. A config file installed from the server replaces the bundled one, and clearing the
 * tracking setting turns the Airship service off.
 */
package com.raltalor.purple.android.tracking

import actions.ActionEvent
import android.Manifest
import android.app.Application
import android.content.Context
import app.tracking.events.AppMenuEvent
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.IPackageHandler
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.actionurls.createActionUrl
import com.raltalor.purple.android.app.tracking.airship.AirshipTrackingService
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.push.PurplePushManager
import com.raltalor.purple.android.push.PushMessage
import com.raltalor.purple.android.push.PushRegistrationAPI
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.MessageCenter
import dispatchers.DefaultDispatcherProvider
import firebase.FirebaseService
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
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
import org.robolectric.shadows.ShadowLog
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val graph = CoreGraph(app, server.url("/"))
    /**
     * One error reporter is shared by the action URL mapper and the tracking manager.
     */
    private val errorReporter = PreviewAppErrorReporter()
    private val actionUrlManager = PurpleActionUrlManager(
        app, ActionUrlMapper(graph.resourcesManager, errorReporter, DefaultDispatcherProvider()), CoroutineScope(SupervisorJob())
    )
    /**
     * Backed by the `app_settings` preferences; the consent platform reads this same instance, so
     * the consent test can revoke consent by writing one key.
     */
    private val settings = SettingsManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    private val cmp = ConsentManagementPlatformFactory(
        app, settings, object : KeyValueLookup { override fun lookup(key: String): String? = null }
    ).createConsentManagementPlatform()
    private val firebase = object : FirebaseService {
        override fun isEnabled() = true
        override fun enable() {}
        override fun disable() {}
        override suspend fun getToken() = "tok-1"
        override suspend fun deleteToken() {}
    }
    private val pushManager = PurplePushManager(
        app, firebase, graph.runtimeConfig, graph.retrofit.create(PushRegistrationAPI::class.java),
        graph.appPreferences, graph.metadataManager, DefaultDispatcherProvider()
    )

    // AppModule.provideTrackingManager
    private val trackingManager = PurpleTrackingManager(
        app, graph.resourcesManager, graph.runtimeConfig, actionUrlManager, graph.deviceIdManager, pushManager,
        errorReporter, cmp, DefaultDispatcherProvider(), CoroutineScope(SupervisorJob())
    )

    @After
    fun stop() = server.shutdown()

    /**
     * Unlike a bare poll, this fails the test with a message when the condition is still false
     * after 20 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("condition not reached in time", condition())
    }

    /**
     * Read anew on each access, so polling sees screens recorded later.
     */
    private val airshipScreens get() = UAirship.shared().analytics.screens

    /**
     * `single()` fails if the Airship service is missing or present more than once.
     */
    private fun airship() = trackingManager.getTrackingServices().filterIsInstance<AirshipTrackingService>().single()

    @Test
    fun eventsWaitForTheConfigAndReachTheConfiguredServiceDynamicConfigOverrides() = runBlocking {
        trackingManager.trackViewEvent(AppMenuEvent()) // before init: queued

        trackingManager.init()

        // Sorted so the check does not depend on the order the services are created in.
        assertEquals(listOf("adjust", "airship", "facebook"), trackingManager.getTrackingServices().map { it.configKey }.sorted())
        assertTrue(airship().isEnabled)
        waitFor { airshipScreens == listOf("App menu") } // default_tracking_config (raw)
        // The login flag becomes the `logged_in` tag in Airship's `entitlement` group, and the
        // named user is the device id.
        trackingManager.setUserAttributeFlag("HAS_ENTITLEMENT_LOGIN", true)
        assertEquals(setOf("logged_in"), UAirship.shared().contact.tagGroups["entitlement"])
        assertEquals(graph.deviceIdManager.deviceId, UAirship.shared().contact.namedUserId)

        // The dynamic config enables views by default and names the app menu screen from a
        // template, where `{{SOURCE}}` takes the event's `SOURCE` parameter.
        graph.installResources(server, 5, "default/tracking_config.json" to """
            {"airship": {"viewsEnabledByDefault": true, "views": {"APP_MENU": {"properties": {"name": "Menu {{SOURCE}}"}}}}}
        """)
        // The event is tracked again on each poll because the installed config loads
        // asynchronously. Events sent before it loads still carry the bundled name, so several
        // events may be sent before "Menu dynamic" appears.
        waitFor {
            trackingManager.trackViewEvent(AppMenuEvent().apply { addParameter("SOURCE", "dynamic") })
            airshipScreens.contains("Menu dynamic")
        }
        // the dynamic file replaces the bundled config: the action configured only there is not sent
        trackingManager.trackActionEvent(ActionEvent("LOGIN_SUCCESS"))
        assertTrue(UAirship.shared().analytics.events.none { it.eventName == "login" })
    }

    @Test
    fun revokingConsentDisablesTheService() = runBlocking {
        // queued before the config loads (a call racing the load may stay queued), sent when it has loaded
        trackingManager.trackActionEvent(ActionEvent("LOGIN_SUCCESS"))
        trackingManager.init()
        // Waits until the services exist and Airship is on; only then is the queued action
        // expected to arrive, exactly once.
        waitFor { airship().isEnabled && trackingManager.hasTrackingServices }
        waitFor { UAirship.shared().analytics.events.count { it.eventName == "login" } == 1 }

        // Setting the tracking key in the shared settings to false revokes consent through the
        // consent platform.
        settings.putBoolean(app.getString(R.string.TRACKING_ENABLED_KEY), false)

        waitFor { !airship().isEnabled }
        trackingManager.trackActionEvent(ActionEvent("LOGIN_SUCCESS"))
        trackingManager.trackViewEvent(AppMenuEvent())
        // Gives any wrongly sent event time to arrive before checking that the count is still 1
        // and no menu screen was recorded.
        Thread.sleep(100)
        assertEquals(1, UAirship.shared().analytics.events.count { it.eventName == "login" })
        assertFalse(airshipScreens.contains("App menu"))
        // With Airship off, its message center URL is no longer handled.
        assertFalse(actionUrlManager.handleActionUrl(createActionUrl("purple://app/airship/messages/all")))
    }

    @Test
    fun actionsReachAdjustAndFacebook() = runBlocking {
        // as Android sets up the app: its INTERNET permission granted, its providers created (Robolectric creates one when asked for)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        app.contentResolver.acquireContentProviderClient("com.raltalor.purple.android.FacebookInitProvider")!!.close()
        // what reaches the SDKs: Adjust's packages, Facebook's app events (its log)
        val adjustPackages = mutableListOf<String>()
        // Replaces Adjust's package handler with a recorder that keeps each added package's text
        // and returns null from every method.
        AdjustFactory.setPackageHandler(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPackageHandler::class.java)) { _, method, args ->
            if (method.name == "addPackage") adjustPackages += args[0].toString()
            null
        } as IPackageHandler)
        // With debug mode and app-event logging on, Facebook logs each app event, which
        // Robolectric captures in `ShadowLog`.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        // Installed before `init`, so the first config loaded sends `LOGIN_SUCCESS` to Adjust with
        // this token and to Facebook as `login`.
        graph.installResources(server, 5, "default/tracking_config.json" to """
            {"adjust": {"events": {"LOGIN_SUCCESS": {"enabled": true, "options": {"token_android": "abc123"}}}},
             "facebook": {"events": {"LOGIN_SUCCESS": {"enabled": true, "fields": {"action": "login"}}}}}
        """)
        trackingManager.trackActionEvent(ActionEvent("LOGIN_SUCCESS")) // sent once the config has loaded

        trackingManager.init()

        // The recorded Adjust package text names the event token.
        waitFor { "event'abc123'" in adjustPackages }
        waitFor { ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { it.msg.contains(""""_eventName":"login"""") } }
    }

    @Test
    fun messageCenterUrlsAndBadgeGoThroughAirship() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Answers the push registration made by `init`.
        server.enqueue(MockResponse().setResponseCode(200))
        pushManager.init()
        trackingManager.init()
        // The badge flow for the message center URL; `!!` fails if none is offered for it.
        val badge = actionUrlManager.getBadgeCountForTargetUrl("purple://app/airship/messages/all")!!
        assertEquals(0, withTimeout(5000) { badge.first() })

        // Builds an FCM message with an Airship message id `m1` and an alert, as Airship would
        // send it.
        val remote = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("_uamid", "m1").addData("com.urbanairship.push.ALERT", "Welcome").build()
        // The original `RemoteMessage` travels with the push message, so Airship can handle it and
        // add it to the inbox.
        pushManager.onMessageReceived(PushMessage(remote.from, remote.data, null, remote))

        assertEquals(1, MessageCenter.shared().inbox.unreadCount)
        // The badge follows the inbox's unread count.
        assertEquals(1, withTimeout(5000) { badge.first() })
        assertTrue(actionUrlManager.handleActionUrl(createActionUrl("purple://app/airship/messages/all")))
        // The all-messages URL opens Airship's message center screen.
        assertEquals(MessageCenter.VIEW_MESSAGE_CENTER_INTENT_ACTION, shadowOf(app).nextStartedActivity.action)
        assertTrue(actionUrlManager.handleActionUrl(createActionUrl("purple://app/airship/messages/m1")))
        // A single message's URL opens that message, with `message:m1` as its data.
        assertEquals("message:m1", shadowOf(app).nextStartedActivity.dataString)
        // Opening the message marks it read, so the badge returns to 0.
        assertEquals(0, withTimeout(5000) { badge.first() })
    }
}
