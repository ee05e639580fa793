/*
 * Turns message-type pushes into system notifications. onPushReceived filters by type, picks the
 * text and builds a launch intent that carries the deep link. It wraps that intent in a
 * PendingIntent, creates the channel when the platform needs one and posts the notification.
 * Tokens are only logged.
 */
package com.raltalor.purple.android.push

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.raltalor.purple.android.R
import mu.KLogging

/**
 * Shows push messages of type [PushManager.PUSH_TYPE_MESSAGE] as notifications; tapping one opens
 * the app with the message's deep link as the intent extra `deep_link` (MainActivity runs it).
 */
class PurplePushListener(private val application: Application) : PushManager.PushListener {

    override fun onTokenReceived(token: String) {
        logger.debug { "onTokenReceived[token=$token]" }
    }

    override fun onPushReceived(pushMessage: PushMessage) {
        val data = pushMessage.data
        // A push of any other type, or with no type at all, is dropped here.
        if (data[PushManager.KEY_TYPE] != PushManager.PUSH_TYPE_MESSAGE) {
            return
        }
        // The payload text wins over the notification body; with neither there is nothing to show,
        // so no notification is built.
        val message = data[PushManager.KEY_MESSAGE] ?: pushMessage.notification?.body ?: return
        // Falls back to a bare package intent when the package has no launcher activity.
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: Intent().setPackage(application.packageName)
        // SINGLE_TOP lets an activity already on top receive the intent instead of a new copy
        // being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        data[PushManager.KEY_DEEP_LINK]?.let { intent.putExtra(PushManager.KEY_DEEP_LINK, it) }
        // Milliseconds modulo Int.MAX_VALUE always fit an Int. The value is also the PendingIntent
        // request code, so notifications posted in different milliseconds keep their own deep-link
        // extras under FLAG_UPDATE_CURRENT.
        val notificationId = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val contentIntent = PendingIntent.getActivity(
            application, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val manager = application.getSystemService(NotificationManager::class.java)
        // Channels exist only from Android O on, and creating the same channel id again leaves the
        // existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, application.getString(R.string.push_channel_title), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(application, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(pushMessage.notification?.title ?: application.getString(R.string.app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        // When notifications are switched off, the notification is built but never posted.
        if (NotificationManagerCompat.from(application).areNotificationsEnabled()) {
            manager.notify(notificationId, notification)
        }
    }

    companion object : KLogging() {
        private const val CHANNEL_ID = "notifications"
    }
}
