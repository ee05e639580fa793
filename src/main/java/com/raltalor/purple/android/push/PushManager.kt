package com.raltalor.purple.android.push

import androidx.annotation.Keep

/**
 * Kept so the interface name survives code shrinking.
 */
@Keep
interface PushManager {

    /**
     * Needs to be called to check the push state.
     */
    suspend fun init()

    /**
     * Must be called, to enable push and to start listening for push token changes.
     */
    suspend fun registerForPushes()

    /**
     * Ignored while push is disabled; with no listener registered the message is cached.
     */
    fun onMessageReceived(remoteMessage: PushMessage)

    /**
     * Cached messages are delivered to the listeners as soon as one registers.
     */
    fun registerPushListener(pushListener: PushListener)

    fun unregisterPushListener(pushListener: PushListener)

    interface PushListener {
        // Called with each token after the server accepted it.
        fun onTokenReceived(token: String)

        fun onPushReceived(pushMessage: PushMessage)
    }

    companion object {
        /**
         * The key for the push type. Used to indicate the type of a push message.
         */
        internal const val KEY_TYPE = "type"

        /**
         * Type value for a push message containing simply a string message.
         */
        const val PUSH_TYPE_MESSAGE = "1"

        /**
         * Data key used for a push message to contain the actual message.
         */
        const val KEY_MESSAGE = "msg"

        /**
         * Data key used for a push message to contain a deeplink.
         */
        const val KEY_DEEP_LINK = "deep_link"
    }
}
