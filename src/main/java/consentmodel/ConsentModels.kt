package consentmodel

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.consent.ConsentStatus

/** JS `_consent.getConsent` params: `{vendorId}`. */
data class VendorParams(
    @SerializedName("vendorId") val vendorId: String? = null,
)

/** JS `_consent.grantConsent` params: `{vendorId, purposes}`. */
data class GrantParams(
    @SerializedName("vendorId") val vendorId: String? = null,
    @SerializedName("purposes") val purposes: List<String>? = null,
)

/** JS `_consent.getConsent` result. */
data class VendorConsent(
    @SerializedName("vendorId") val vendorId: String,
    @SerializedName("status") val status: ConsentStatus,
    @SerializedName("purposes") val purposes: Map<String, Boolean>,
)
