/*
 * Consent answer for a vendor, with UNKNOWN besides granted and not granted.
 */
package com.raltalor.purple.android.consent

enum class ConsentStatus {
    GRANTED,
    NOT_GRANTED,
    UNKNOWN,
}
