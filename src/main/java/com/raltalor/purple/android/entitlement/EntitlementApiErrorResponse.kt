/*
 * Gson model of an entitlement API error body; absent fields default to code 1.
 */
package com.raltalor.purple.android.entitlement

import com.google.gson.annotations.SerializedName

data class EntitlementApiErrorResponse(
    @SerializedName("errorCode")
    val errorCode: Int = 1,

    @SerializedName("errorMessage")
    val errorMessage: String = ""
)
