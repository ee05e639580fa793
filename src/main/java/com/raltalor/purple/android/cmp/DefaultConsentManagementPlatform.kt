/*
 * Bases consent for every vendor on a single tracking-enabled boolean in the settings store.
 * Construction sets that setting to true when it is absent and subscribes to setting changes. Each
 * change to the tracking key is pushed to consentChanges, while status queries read the setting
 * afresh on every call.
 */
package com.raltalor.purple.android.cmp

import android.app.Activity

import androidx.annotation.Keep

import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.consent.CmpContext
import com.raltalor.purple.android.consent.ConsentChangeEvent
import com.raltalor.purple.android.consent.ConsentInfo
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.consent.ConsentStatus

import com.raltalor.purple.android.R.string as ButtonResources

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Default implementation of [ConsentManagementPlatform] which uses the tracking enabled setting.
 * This is also the default CMP dynamically created when no custom implementation is provided via
 * the AndroidManifest.xml.
 */
@Keep
class DefaultConsentManagementPlatform(
    cmpContext: CmpContext,
) : ConsentManagementPlatform(cmpContext), SettingsStore.SettingChangeListener {

    private val settingsManager by lazy { cmpContext.settingsManager }

    private val application by lazy { cmpContext.application }

    private val trackingEnabledKey: String by lazy { application.getString(ButtonResources.TRACKING_ENABLED_KEY) }

    /**
     * A replay of 1 lets a late collector still receive the latest event. It is declared above the
     * init block, so it exists before the listener is registered.
     */
    private val consentChangedFlow = MutableSharedFlow<ConsentChangeEvent>(replay = 1)

    init {
        // Only a missing value is written, so a stored false survives construction.
        if (settingsManager.getNullableBoolean(trackingEnabledKey) == null) {
            settingsManager.putBoolean(trackingEnabledKey, true)
        }
        settingsManager.registerListener(this)
    }

    /**
     * Falls back to true if the key is still unset.
     */
    private val isTrackingEnabled
        get() = settingsManager.getBoolean(trackingEnabledKey, true)

    override fun consentChanges(): Flow<ConsentChangeEvent> {
        return consentChangedFlow
    }

    /**
     * Every vendorId gets the same answer, with no per-purpose detail.
     */
    override fun getConsentInfo(vendorId: String): ConsentInfo {
        return ConsentInfo(
            vendorId = vendorId,
            hasConsent = isTrackingEnabled,
            purposes = emptyMap(),
        )
    }

    override fun getConsentStatus(vendorId: String): ConsentStatus {
        return if (isTrackingEnabled) {
            ConsentStatus.GRANTED
        } else {
            ConsentStatus.NOT_GRANTED
        }
    }

    /**
     * Always throws, because consent here changes only through the tracking setting.
     */
    override suspend fun grantConsent(activity: Activity, vendorId: String, purposeIds: List<String>) {
        throw UnsupportedOperationException("This implementation cannot grant consents.")
    }

    /**
     * Other keys are ignored. The event carries no value, so a collector must read the status
     * again to learn what changed.
     */
    override fun onSettingChanged(key: String) {
        if (key == trackingEnabledKey) {
            consentChangedFlow.tryEmit(ConsentChangeEvent)
        }
    }

    override fun showConsentScreen(activity: Activity): Flow<ConsentScreenState> {
        // don't do anything
        return flowOf(ConsentScreenState.Dismissed)
    }

    /**
     * Emits one Dismissed state and completes, so a privacy dialog collecting this flow closes
     * straight away.
     */
    override fun showPrivacySettings(activity: Activity): Flow<ConsentScreenState> {
        // don't do anything
        return flowOf(ConsentScreenState.Dismissed)
    }
}
