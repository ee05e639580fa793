/*
 * Bridges Firebase Cloud Messaging into the app. On creation the service injects itself from the
 * application's component, then forwards refreshed tokens and incoming messages to the push
 * manager. Each RemoteMessage is converted into the app's PushMessage on the way.
 */
package com.raltalor.purple.android.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.ComponentProvider
import javax.inject.Inject

/**
 * The Firebase messaging service of the manifest: hands new tokens and messages to the
 * [PurplePushManager] (injected by the app component).
 */
class FcmIntentService : FirebaseMessagingService() {

    @Inject
    lateinit var purplePushManager: PurplePushManager

    /**
     * Injection follows super.onCreate and runs before any callback, because onNewToken and
     * onMessageReceived read the lateinit manager. The application must implement
     * ComponentProvider or the cast throws.
     */
    override fun onCreate() {
        super.onCreate()
        (application as ComponentProvider).component.inject(this)
    }

    override fun onNewToken(token: String) {
        purplePushManager.onTokenRefreshed(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        purplePushManager.onMessageReceived(message.toPushMessage())
    }
}

/**
 * The payload keys ([PushManager.KEY_TYPE], [PushManager.KEY_MESSAGE], [PushManager.KEY_DEEP_LINK])
 * stay in [PushMessage.data]; the original message goes along as [PushMessage.rawMessage].
 */
fun RemoteMessage.toPushMessage(): PushMessage = PushMessage(
    from = from,
    data = data,
    notification = notification?.let { PushMessage.Notification(it.title, it.body.orEmpty()) },
    rawMessage = this,
)
