/*
 * Exception that carries a numeric server error code (default 1) and its message.
 */
package com.raltalor.purple.android.entitlement

class EntitlementApiError(
    val errorCode: Int = 1,
    val errorMessage: String = "",
    cause: Throwable? = null
) : Exception(errorMessage, cause) {

    companion object
}
