// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here.
package com.urbanairship.push.notifications

import java.util.concurrent.ConcurrentHashMap

class NotificationChannelCompat(val id: String, val name: CharSequence, val importance: Int)

class NotificationChannelRegistry {
    private val channels = ConcurrentHashMap<String, NotificationChannelCompat>()

    /**
     * Stored here only; the SDK also creates the Android channel.
     */
    fun createNotificationChannel(channel: NotificationChannelCompat) {
        channels[channel.id] = channel
    }

    fun getNotificationChannelSync(id: String): NotificationChannelCompat? = channels[id]
}
