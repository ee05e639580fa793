/*
 * Abstract base that a consent platform implementation extends; it keeps the CmpContext it is
 * built with available to subclasses. Callers watch consentChanges and query consent per vendor.
 * They also collect the state flows from showConsentScreen or showPrivacySettings and render the
 * Content states these flows emit.
 */
package com.raltalor.purple.android.consent

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * A consent management platform (CMP): records the user's consent per tracking vendor and shows the
 * consent screen and privacy settings. A custom platform is named in the manifest meta-data
 * `com.raltalor.purple.android.consent.ConsentManagementPlatform` and must have a public constructor
 * taking a [CmpContext].
 */
abstract class ConsentManagementPlatform(protected val cmpContext: CmpContext) {

    /**
     * Emits whenever a consent changes.
     */
    abstract fun consentChanges(): Flow<ConsentChangeEvent>

    /**
     * The consent of [vendorId], or null when the platform does not know the vendor.
     */
    abstract fun getConsentInfo(vendorId: String): ConsentInfo?

    abstract fun getConsentStatus(vendorId: String): ConsentStatus

    /**
     * The consent screen shown at start; completes with [ConsentScreenState.Dismissed] once consent
     * is settled.
     */
    abstract fun showConsentScreen(activity: Activity): Flow<ConsentScreenState>

    /**
     * Emits the same state types as showConsentScreen, here for the privacy settings.
     */
    abstract fun showPrivacySettings(activity: Activity): Flow<ConsentScreenState>

    /**
     * Grants [vendorId] the purposes [purposeIds]; a platform that cannot grant throws
     * UnsupportedOperationException.
     */
    abstract suspend fun grantConsent(activity: Activity, vendorId: String, purposeIds: List<String>)
}
