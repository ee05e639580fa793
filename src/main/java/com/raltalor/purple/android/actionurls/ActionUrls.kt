/*
 * Parses strings into ActionUrls; the String extension simply forwards to createActionUrl.
 */
package com.raltalor.purple.android.actionurls

import android.net.Uri

/**
 * The [ActionUrl] of [url], without parameters.
 */
fun createActionUrl(url: String): ActionUrl = ActionUrl(Uri.parse(url))

fun String.toActionUrl(): ActionUrl = createActionUrl(this)
