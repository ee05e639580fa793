package com.raltalor.purple.android.entitlement

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults let the response deserialize even when either field is absent.
 */
data class EntitlementApiErrorResponse(
    @c_2("errorCode")
    val errorCode: Int = 1,

    @c_2("errorMessage")
    val errorMessage: String = ""
)
