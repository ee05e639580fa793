/*
 * Holds the parsed referrer payload, with Gson mapping the JSON key "deeplink" onto deepLink.
 */
package com.raltalor.purple.android.installreferrer

import com.google.gson.annotations.SerializedName

data class PurpleReferrerInformation(
    @SerializedName("deeplink")
    override val deepLink: String? = null
) : ReferrerProvider.ReferrerInformation
