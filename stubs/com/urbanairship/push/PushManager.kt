// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here:
// push settings, the FCM token and the notification channels are kept in memory.
package com.urbanairship.push

import com.urbanairship.PrivacyManager
import com.urbanairship.push.notifications.NotificationChannelRegistry

class PushManager(private val privacyManager: PrivacyManager) {

    @Volatile
    var userNotificationsEnabled: Boolean = false

    @Volatile
    var pushToken: String? = null

    val notificationChannelRegistry = NotificationChannelRegistry()

    val isPushAvailable: Boolean
        get() = privacyManager.isEnabled(PrivacyManager.Feature.PUSH) && pushToken != null
}
