/*
 * Per-vendor consent record whose status is derived from hasConsent alone.
 */
package com.raltalor.purple.android.consent

/**
 * The consent of one vendor: whether it has consent, and per purpose id whether that purpose is
 * granted.
 */
data class ConsentInfo(
    val vendorId: String,
    val hasConsent: Boolean,
    val purposes: Map<String, Boolean>,
) {
    /**
     * Never UNKNOWN, and the purposes map has no effect on it.
     */
    val status: ConsentStatus
        get() = if (hasConsent) ConsentStatus.GRANTED else ConsentStatus.NOT_GRANTED
}
