// Stand-in for the Airship FCM module (com.urbanairship:urbanairship-fcm), which is not served here:
// tokens go to the push manager; a message carrying a message-center id (`_uamid`) lands in the inbox.
package com.urbanairship.push.fcm

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.MessageCenter

object AirshipFirebaseIntegration {

    @JvmStatic
    fun processNewToken(context: Context, token: String) {
        UAirship.shared().pushManager.pushToken = token
    }

    /**
     * This only fills the inbox; the SDK also posts the notification and runs the push's actions.
     */
    @JvmStatic
    fun processMessageSync(context: Context, message: RemoteMessage) {
        val data = message.data
        val messageId = data["_uamid"] ?: return
        val title = data["com.urbanairship.push.ALERT"] ?: message.notification?.title ?: messageId
        MessageCenter.shared().inbox.addMessage(messageId, title)
    }
}
