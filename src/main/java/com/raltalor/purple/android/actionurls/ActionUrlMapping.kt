/*
 * Holds one JSON-loaded rule: a regex that must match the whole uri, and its replacement text.
 */
package com.raltalor.purple.android.actionurls

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both JSON keys are required.
 */
@JsonClass(generateAdapter = true)
data class ActionUrlMapping(
    @Json(name = "match")
    val match: String,
    @Json(name = "replacement")
    val replacement: String
)
