package com.raltalor.purple.android.push

import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.PurpleApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J23: the Firebase messaging service of the manifest hands tokens and messages to the app's push
 * manager (injected by the app component).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PurpleApplication::class, qualifiers = "mcc998")
class FcmIntentServiceTest {

    private val app: PurpleApplication = RuntimeEnvironment.getApplication() as PurpleApplication

    @Test
    fun theServiceHandsMessagesToTheAppsPushManagerWhichDropsThemWhilePushIsOff() {
        val service = Robolectric.buildService(FcmIntentService::class.java).create().get()
        val received = mutableListOf<PushMessage>()
        val pushManager = app.pushManagerProvider.get()
        pushManager.registerPushListener(object : PushManager.PushListener {
            override fun onTokenReceived(token: String) = Unit
            override fun onPushReceived(pushMessage: PushMessage) {
                received += pushMessage
            }
        })

        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm").addData("type", "1").addData(PushManager.KEY_MESSAGE, "New issue").build()
        )

        assertSame(pushManager, service.purplePushManager)
        // push is enabled only in debug mode with the notification permission (PushTest covers that path)
        assertEquals(emptyList<PushMessage>(), received)
    }
}
