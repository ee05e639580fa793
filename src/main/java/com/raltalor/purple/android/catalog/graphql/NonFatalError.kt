package com.raltalor.purple.android.catalog.graphql

/**
 * @param code Non fatal error code.
 * @param message Message of the non fatal error.
 * @param cause Throwable to pass as a cause.
 */
class NonFatalError(
    val code: String,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)
