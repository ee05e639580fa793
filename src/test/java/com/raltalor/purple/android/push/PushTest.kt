/*
 * These tests exercise `PurplePushManager` against a `MockWebServer` through a `CoreGraph`, with a
 * fake Firebase service that hands out fixed tokens. `init` posts the token to the registration
 * endpoint; only on success are the token stored in app preferences and reported as metadata.
 * Messages received before a listener is registered are held and become notifications once one is.
 * When the notification permission is not granted, `init` deletes any stored token, turns Firebase
 * off and sends nothing. A separate test checks that the real Firebase service is configured from
 * the app's resources.
 */
package com.raltalor.purple.android.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import com.raltalor.purple.android.CoreGraph
import dispatchers.DefaultDispatcherProvider
import firebase.FirebaseService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The graph's base URL is the server root, so the registration request from `init` reaches
     * this server.
     */
    private val graph = CoreGraph(app, server.url("/"))

    /** Firebase's token needs Google's servers; this one hands out a fixed token. */
    private val firebase = object : FirebaseService {
        // Null until the manager calls `enable` or `disable`, which lets tests tell "not touched"
        // from either choice.
        var enabled: Boolean? = null
        var tokenDeleted = false
        override fun isEnabled() = true
        override fun enable() { enabled = true }
        override fun disable() { enabled = false }
        override suspend fun getToken() = "tok-1"
        override suspend fun deleteToken() { tokenDeleted = true }
    }

    /**
     * Wired from the graph's runtime config, preferences and metadata manager, so its stored token
     * and metadata can be read back through the graph.
     */
    private val pushManager = PurplePushManager(
        app, firebase, graph.runtimeConfig, graph.retrofit.create(PushRegistrationAPI::class.java),
        graph.appPreferences, graph.metadataManager, DefaultDispatcherProvider()
    )

    @After
    fun stop() = server.shutdown()

    /**
     * Polls every 20 ms for at most 20 seconds and does not fail by itself; the assertion that
     * follows reports a timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun tokenIsRegisteredAndStoredAndMessagesWaitForTheListener() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // One queued 200 answers the single registration request.
        server.enqueue(MockResponse().setResponseCode(200))

        pushManager.init()

        // Waits up to 5 seconds for the request; `!!` fails the test if none arrived.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/v2/push/register", request.requestUrl!!.encodedPath)
        // The token is sent as a form body with a single `token` field.
        assertEquals("token=tok-1", request.body.readUtf8())
        // The token is stored after the response is handled, which may happen later, so the test
        // polls before asserting.
        waitFor { graph.appPreferences.getString("registration_id", null) != null }
        assertEquals("tok-1", graph.appPreferences.getString("registration_id", null))
        assertEquals(mapOf("push_registration_token" to "tok-1"), pushManager.getMetadata())
        assertEquals(true, firebase.enabled)

        // No listener is registered yet, so the message must not produce a notification.
        pushManager.onMessageReceived(
            PushMessage("sender", mapOf("type" to "1", "msg" to "New issue", "deep_link" to "purple://app/home/open"), null)
        )
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(notifications.allNotifications.isEmpty())

        // Registering a listener delivers the held message at once; the notification exists right
        // after this call.
        pushManager.registerPushListener(PurplePushListener(app))

        val notification = notifications.allNotifications.single()
        // The notification's content intent carries the message's deep link as an extra.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("purple://app/home/open", intent.getStringExtra("deep_link"))
        assertEquals("New issue", shadowOf(notification).contentText)
    }

    @Test
    fun firebaseStartsFromTheAppResourcesAndMessagingFollowsPush() {
        // Uses the real Firebase SDK, which is set up from the app's string resources.
        val service = DefaultFirebaseService(app)

        assertTrue(service.isEnabled())
        assertEquals(app.getString(com.raltalor.purple.android.R.string.google_app_id), FirebaseApp.getInstance().options.applicationId)
        // the API key passes the check Firebase Installations makes before a token is fetched
        val keyCheck = Class.forName("com.google.firebase.installations.Utils").getDeclaredMethod("isValidApiKeyFormat", String::class.java)
        assertTrue(keyCheck.apply { isAccessible = true }.invoke(null, FirebaseApp.getInstance().options.apiKey) as Boolean)
        // Disabling and enabling switch Firebase Messaging's auto-init off and on.
        service.disable()
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
        service.enable()
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
    }

    @Test
    fun withPushDisabledTheStoredTokenIsDeleted() = runBlocking {
        // A token stored earlier must be removed. Unlike the registering tests, no notification
        // permission is granted here.
        graph.appPreferences.putString("registration_id", "old-token")

        pushManager.init()

        assertNull(graph.appPreferences.getString("registration_id", null))
        assertTrue(firebase.tokenDeleted)
        assertEquals(false, firebase.enabled)
        // With push off, no registration request reaches the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun aRefusedRegistrationStoresNothingAndALaterTokenIsStillRegistered() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        server.enqueue(MockResponse().setResponseCode(500))

        pushManager.init()

        server.takeRequest(5, TimeUnit.SECONDS)!!
        // Gives the failed response time to be handled before checking that nothing was stored.
        Thread.sleep(200)
        assertNull(graph.appPreferences.getString("registration_id", null))
        assertTrue(pushManager.getMetadata().isEmpty())

        server.enqueue(MockResponse().setResponseCode(200))
        // A refreshed token triggers a fresh registration, which now succeeds and is stored.
        pushManager.onTokenRefreshed("tok-2")
        assertEquals("token=tok-2", server.takeRequest(5, TimeUnit.SECONDS)?.body?.readUtf8())
        waitFor { graph.appPreferences.getString("registration_id", null) != null }
        assertEquals("tok-2", graph.appPreferences.getString("registration_id", null))
    }
}
