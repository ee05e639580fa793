/*
 * Builds the app's consent management platform, preferring a class named in the application's
 * manifest meta-data and falling back to DefaultConsentManagementPlatform. The class name and a
 * shared CmpContext are read lazily on first use, the custom class is loaded by reflection, and a
 * flag records whether that custom class was the one returned.
 */
package com.raltalor.purple.android.cmp

import android.app.Application
import android.content.pm.PackageManager

import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.consent.CmpContext
import com.raltalor.purple.android.consent.ConsentManagementPlatform

import mu.KLogging

class ConsentManagementPlatformFactory(
    private val application: Application,
    private val settingsManager: SettingsStore,
    private val dynamicConfigManager: KeyValueLookup,
) {

    companion object : KLogging()

    /**
     * Evaluated on first access inside the try of createConsentManagementPlatform, so a failed
     * lookup is caught there and leads to the default platform.
     */
    private val consentManagementPlatformClassName: String? by lazy {
        val applicationInfo = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA,
        )
        val metaData = applicationInfo.metaData
        metaData.getString("com.raltalor.purple.android.consent.ConsentManagementPlatform")
    }

    private val cmpContext by lazy {
        CmpContext(
            application = application,
            dynamicConfigManager = dynamicConfigManager,
            settingsManager = settingsManager,
        )
    }

    /**
     * Set only after a custom instance has been constructed and never cleared, so it stays false
     * on every fallback path.
     */
    private var customPlatformLoaded = false

    val isCustomPlatformLoaded: Boolean
        get() = customPlatformLoaded

    @Suppress("TooGenericExceptionCaught")
    fun createConsentManagementPlatform(): ConsentManagementPlatform {
        return try {
            // A null or blank name skips reflection. Otherwise the class must extend
            // ConsentManagementPlatform and have a public constructor taking a CmpContext, or
            // asSubclass or getConstructor throws and the catch below returns the default.
            consentManagementPlatformClassName
                ?.takeUnless { it.isBlank() }
                ?.let { className ->
                    application.classLoader
                        .loadClass(className)
                        .asSubclass(ConsentManagementPlatform::class.java)
                        .getConstructor(CmpContext::class.java)
                        .newInstance(cmpContext)
                        .also {
                            customPlatformLoaded = true
                        }
                } ?: DefaultConsentManagementPlatform(cmpContext)
        } catch (e: Exception) {
            CrashReportManager.logException("Could not create consent management platform: ${e.message}", e)
            DefaultConsentManagementPlatform(cmpContext)
        }
    }
}
