/*
 * JSON helpers: lazy string sequences over arrays, and parsing of the feedback email config.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONArray

internal fun JSONArray.asSequence(): Sequence<String> = Sequence { JsonStringIterator(this) }

internal fun String.toFeedbackEmailConfig(): FeedbackEmailConfig = FeedbackEmailConfig.parse(this)
