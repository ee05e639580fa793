package com.raltalor.purple.android.commons.network

import java.io.IOException

/**
 * A request failed on its way to or from the server (no connection, timeout, HTTP error).
 */
class NetworkException(message: String?, cause: Throwable) : IOException(message, cause)
