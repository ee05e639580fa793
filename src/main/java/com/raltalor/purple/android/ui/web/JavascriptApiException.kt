package com.raltalor.purple.android.ui.web

/**
 * An error of a JavaScript API call; [errorCode] (NOT_FOUND, NETWORK, UNKNOWN, ...) is sent to the
 * page's callback.
 */
class JavascriptApiException(
    val errorCode: String,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
