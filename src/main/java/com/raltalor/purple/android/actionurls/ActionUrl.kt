package com.raltalor.purple.android.actionurls

import android.net.Uri

/**
 * Model representing an action url.
 *
 * @property actionUri Target url for action.
 * @property parameters [Map] of additional parameters or empty.
 */
data class ActionUrl(
    val actionUri: Uri,
    val parameters: Map<String, String> = emptyMap()
)
