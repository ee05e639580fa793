/*
 * Checks the path from the Firebase messaging service to a push listener in the real app graph.
 * The test registers a listener on the app's push manager and starts push registration on an IO
 * coroutine. It then keeps handing the same message to the service until the listener receives
 * one, since messages that come before push is registered are dropped. The message's data map
 * reaches the listener with KEY_MESSAGE unchanged.
 */
package com.raltalor.purple.android.push

import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.ui.web.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Firebase messaging service of the manifest hands messages to the app's push manager
 * (injected by the app component), which passes them on once push is registered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PurpleApplication::class, qualifiers = "mcc998")
class FcmIntentServiceTest {

    /**
     * Cast to reach PurpleApplication's push manager provider.
     */
    private val app: PurpleApplication = RuntimeEnvironment.getApplication() as PurpleApplication

    @Test
    fun theServiceHandsMessagesToTheAppsPushManagerOncePushIsRegistered() {
        // Built through Robolectric, so the service's onCreate has run.
        val service = Robolectric.buildService(FcmIntentService::class.java).create().get()
        val received = mutableListOf<PushMessage>()
        // The service must hand its messages to this instance, which the received message proves.
        val pushManager = app.pushManagerProvider.get()
        pushManager.registerPushListener(object : PushManager.PushListener {
            override fun onTokenReceived(token: String) = Unit
            override fun onPushReceived(pushMessage: PushMessage) {
                received += pushMessage
            }
        })
        // as MainActivity registers once the notification permission is granted (Firebase's token stays out of reach here)
        CoroutineScope(Dispatchers.IO).launch { runCatching { pushManager.init(); pushManager.registerForPushes() } }
        // Data type 1 and the message text under KEY_MESSAGE.
        val message = RemoteMessage.Builder("sender@fcm").addData("type", "1").addData(PushManager.KEY_MESSAGE, "New issue").build()

        // messages are dropped until push is on
        idleUntil { service.onMessageReceived(message); received.isNotEmpty() }

        // first, since the loop stops at the first delivered message.
        assertEquals("New issue", received.first().data[PushManager.KEY_MESSAGE])
    }
}
