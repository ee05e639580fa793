// Stand-in for the Airship Message Center (com.urbanairship:urbanairship-message-center), which is
// not served here: the inbox (messages, read state, unread count) is kept in memory; showing the
// message center starts the SDK's view intent.
package com.urbanairship.messagecenter

import android.content.Intent
import android.net.Uri
import com.urbanairship.UAirship
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class MessageCenter private constructor(private val airship: UAirship) {

    val inbox = Inbox()

    fun showMessageCenter() = showMessageCenter(null)

    /**
     * The MESSAGE_CENTER privacy feature is not checked here; the SDK shows nothing while that
     * feature is disabled.
     */
    fun showMessageCenter(messageId: String?) {
        val intent = if (messageId == null) {
            Intent(VIEW_MESSAGE_CENTER_INTENT_ACTION)
        } else {
            inbox.markMessagesRead(setOf(messageId))
            Intent(VIEW_MESSAGE_INTENT_ACTION).setData(Uri.fromParts("message", messageId, null))
        }
        val context = airship.application
        context.startActivity(intent.setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val VIEW_MESSAGE_CENTER_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_INBOX"
        const val VIEW_MESSAGE_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_MESSAGE"

        private var instance: Pair<UAirship, MessageCenter>? = null

        @JvmStatic
        @Synchronized
        fun shared(): MessageCenter {
            val airship = UAirship.shared()
            return instance?.takeIf { it.first === airship }?.second ?: MessageCenter(airship).also { instance = airship to it }
        }
    }
}

fun interface InboxListener {
    fun onInboxUpdated()
}

class Message(val messageId: String, val title: String, @Volatile var isRead: Boolean = false)

class Inbox {
    private val messages = CopyOnWriteArrayList<Message>()
    private val listeners = CopyOnWriteArraySet<InboxListener>()

    val unreadCount: Int
        get() = messages.count { !it.isRead }

    fun getMessages(): List<Message> = messages.toList()

    fun getMessage(messageId: String?): Message? = messages.firstOrNull { it.messageId == messageId }

    fun addListener(listener: InboxListener) {
        listeners += listener
    }

    fun removeListener(listener: InboxListener) {
        listeners -= listener
    }

    /** The messages live in memory: refreshing tells the listeners the current state. */
    fun fetchMessages() = notifyListeners()

    fun markMessagesRead(messageIds: Set<String>) {
        messages.filter { it.messageId in messageIds }.forEach { it.isRead = true }
        notifyListeners()
    }

    internal fun addMessage(messageId: String, title: String) {
        if (getMessage(messageId) == null) messages += Message(messageId, title)
        notifyListeners()
    }

    private fun notifyListeners() = listeners.forEach { it.onInboxUpdated() }
}
