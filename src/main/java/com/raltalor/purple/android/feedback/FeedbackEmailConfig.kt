/*
 * Parses the feedback email JSON; a missing recipients object still yields empty recipient lists.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONObject

internal data class FeedbackEmailConfig(
    val recipients: FeedbackEmailRecipients
) {

    companion object {

        private val RECIPIENTS_KEY = "recipients"

        fun parse(json: String): FeedbackEmailConfig {
            val jsonObject = JSONObject(json)
            // optJSONObject gives null when the key is absent or its value is not an object.
            val recipients = jsonObject.optJSONObject(RECIPIENTS_KEY)
            return FeedbackEmailConfig(FeedbackEmailRecipients.parse(recipients))
        }
    }
}
