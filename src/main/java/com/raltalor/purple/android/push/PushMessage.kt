/*
 * Carries one received push: its sender, data map, optional notification and raw platform object.
 */
package com.raltalor.purple.android.push

data class PushMessage(
    val from: String?,
    val data: Map<String, String?>,
    val notification: Notification?,
    val rawMessage: Any? = null,
) {
    data class Notification(
        val title: String?,
        val body: String,
    )
}
