/*
 * Holds the to, cc and bcc address lists for feedback email, parsed from a nullable JSON object.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONObject

internal data class FeedbackEmailRecipients(
    val to: List<String> = emptyList(),
    val cc: List<String> = emptyList(),
    val bcc: List<String> = emptyList()
) {

    companion object {

        fun parse(json: JSONObject?): FeedbackEmailRecipients {
            // A null object, or a key that is missing or not an array, gives an empty list; any
            // non-string element throws during the cast.
            val to = json?.optJSONArray("to")?.asSequence()?.toList()
            val cc = json?.optJSONArray("cc")?.asSequence()?.toList()
            val bcc = json?.optJSONArray("bcc")?.asSequence()?.toList()
            return FeedbackEmailRecipients(to.orEmpty(), cc.orEmpty(), bcc.orEmpty())
        }
    }
}
