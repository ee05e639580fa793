/*
 * JavaScriptApiUtil.parseAs lets malformed JSON throw, while the String? extension calls it and
 * turns a Gson JsonParseException into a logged null, so each caller chooses between an exception
 * and a null.
 */
package com.raltalor.purple.android.ui.web

import com.google.gson.Gson

/**
 * JSON helpers of the JavaScript APIs (and of the install referrer's JSON).
 */
object JavaScriptApiUtil {

    val gson: Gson = Gson()

    /**
     * [json] read as a [T]; null for null or empty input. Malformed JSON throws.
     */
    inline fun <reified T> parseAs(json: String?): T? = json?.let { gson.fromJson(it, T::class.java) }
}

/**
 * This JSON read as a [T]; null for null input or malformed JSON (logged).
 */
inline fun <reified T> String?.parseAs(): T? = try {
    // Exceptions of other types are not caught and still propagate.
    JavaScriptApiUtil.parseAs<T>(this)
} catch (e: com.google.gson.JsonParseException) {
    mu.KotlinLogging.logger("JavaScriptApi").error(e) { "Could not parse '$this'" }
    null
}
