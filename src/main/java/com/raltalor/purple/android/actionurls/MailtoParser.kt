/*
 * Splits a mailto URI into its recipient part and its header values: the encoded query is parsed
 * once, lazily, into a key-to-value map, and each header getter URI-decodes its value only when
 * read.
 */
package com.raltalor.purple.android.actionurls

import android.net.Uri
import com.google.common.base.Splitter

/**
 * A util class for parsing a mailto URI.
 */
class MailtoParser(private val mailtoUri: Uri) {

    private val headers: Map<String, String> by lazy {
        parseQuery(mailtoUri.encodedQuery, "&")
    }

    private fun parseQuery(
        query: String?,
        separator: String,
        valueSeparator: String = "="
    ): Map<String, String> {
        return if (!query.isNullOrEmpty()) {
            val result = LinkedHashMap<String, String>()
            for (entry in Splitter.on(separator).split(query)) {
                val key = entry.substringBefore(valueSeparator)
                // The first occurrence of a key wins, so for "cc=a&cc=b" the map keeps "a". An
                // entry without "=" maps its whole text to an empty value.
                if (key !in result) result[key] = entry.substringAfter(valueSeparator, "")
            }
            result
        } else {
            emptyMap()
        }
    }

    private fun decode(value: String?): String? = Uri.decode(value)

    /**
     * Text before the first "?", so for "mailto:x?subject=y" this returns "x".
     */
    val recipients: String
        get() = mailtoUri.schemeSpecificPart.substringBefore(delimiter = "?")

    val cc: String?
        get() = decode(headers["cc"])

    val subject: String?
        get() = decode(headers["subject"])

    val body: String?
        get() = decode(headers["body"])

    val bcc: String?
        get() = decode(headers["bcc"])
}
