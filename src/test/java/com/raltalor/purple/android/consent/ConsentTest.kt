/*
 * Checks how ConsentManagementPlatformFactory picks a consent platform from the application's
 * manifest meta-data. A class name that loads yields that class, here InMemoryConsentPlatform, and
 * a name that does not load falls back to DefaultConsentManagementPlatform. Each test writes the
 * meta-data key before calling createConsentManagementPlatform, so the factory sees the key when
 * it creates the platform. The custom platform keeps grants in a map and announces each one on a
 * replaying flow. The default platform is expected to follow the tracking setting held by
 * SettingsManager and to refuse grants.
 */
package com.raltalor.purple.android.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.raltalor.purple.android.R
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.cmp.DefaultConsentManagementPlatform
import com.raltalor.purple.android.config.KeyValueLookup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

/** A platform that keeps grants in memory, as a custom CMP named in the manifest would. */
class InMemoryConsentPlatform(cmpContext: CmpContext) : ConsentManagementPlatform(cmpContext) {
    /**
     * Purposes granted per vendor id. A vendor missing from the map has no consent info at all,
     * and a vendor mapped to an empty list is passed as not granted.
     */
    private val grants = mutableMapOf<String, List<String>>()
    /**
     * replay = 1 keeps the last event, so a collector that subscribes after grantConsent has
     * emitted still receives it through first(). Without replay, the test's first() would wait
     * forever.
     */
    private val changes = MutableSharedFlow<ConsentChangeEvent>(replay = 1)
    override fun consentChanges(): Flow<ConsentChangeEvent> = changes
    override fun getConsentInfo(vendorId: String): ConsentInfo? =
        grants[vendorId]?.let { ConsentInfo(vendorId, it.isNotEmpty(), it.associateWith { true }) }
    /**
     * Vendors that were never granted report UNKNOWN.
     */
    override fun getConsentStatus(vendorId: String) = getConsentInfo(vendorId)?.status ?: ConsentStatus.UNKNOWN
    /**
     * There is no screen to show, so the returned flow completes without emitting.
     */
    override fun showConsentScreen(activity: Activity): Flow<ConsentScreenState> = emptyFlow()
    override fun showPrivacySettings(activity: Activity): Flow<ConsentScreenState> = emptyFlow()
    override suspend fun grantConsent(activity: Activity, vendorId: String, purposeIds: List<String>) {
        // Replaces, rather than merges, any earlier purposes for the vendor, then emits so
        // consentChanges collectors see the change.
        grants[vendorId] = purposeIds
        changes.emit(ConsentChangeEvent)
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    /**
     * Robolectric's application. Its package info and shared preferences are what the factory and
     * SettingsManager read.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    /**
     * A lookup that answers null for every key, so no configuration value affects which platform
     * the factory picks.
     */
    private val factory = ConsentManagementPlatformFactory(app, settings, object : KeyValueLookup { override fun lookup(key: String): String? = null })

    /**
     * Returns the app's manifest meta-data Bundle. If the package has none, it attaches an empty
     * one first, so callers can always put keys into the result.
     */
    private fun metaData(): Bundle {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        return info.metaData ?: Bundle().also { info.metaData = it }
    }

    /**
     * Runs before each test so that a platform class name written by one test never reaches the
     * next.
     */
    @Before
    fun clearMetaData() = metaData().clear()

    @Test
    fun customPlatformFromManifestReportsGrantedPurposes() = runBlocking {
        // The factory looks the platform up under this key; its value is the fully qualified class
        // name it loads.
        metaData().putString(
            "com.raltalor.purple.android.consent.ConsentManagementPlatform", InMemoryConsentPlatform::class.java.name
        )
        val cmp = factory.createConsentManagementPlatform()
        assertTrue(cmp is InMemoryConsentPlatform && factory.isCustomPlatformLoaded)
        // Nothing has been granted yet, so there is no consent info.
        assertNull(cmp.getConsentInfo("adjust"))

        cmp.grantConsent(Robolectric.buildActivity(Activity::class.java).get(), "adjust", listOf("1", "3"))

        // The event was emitted before this collector subscribed; only the flow's replay lets
        // first() return it.
        assertEquals(ConsentChangeEvent, cmp.consentChanges().first())
        val info = cmp.getConsentInfo("adjust")!!
        assertEquals(ConsentStatus.GRANTED, info.status)
        assertEquals(mapOf("1" to true, "3" to true), info.purposes)
    }

    @Test
    fun defaultPlatformFollowsTrackingSettingAndCannotGrant() = runBlocking {
        // This class name cannot be loaded, so the factory is expected to fall back rather than
        // fail.
        metaData().putString("com.raltalor.purple.android.consent.ConsentManagementPlatform", "no.such.Platform")
        val cmp = factory.createConsentManagementPlatform()
        assertTrue(cmp is DefaultConsentManagementPlatform)
        assertFalse(factory.isCustomPlatformLoaded)
        // While tracking is still on, the default platform reports every vendor as granted.
        assertEquals(ConsentStatus.GRANTED, cmp.getConsentStatus("any"))

        // Turning tracking off is expected to emit a change and switch every vendor to
        // NOT_GRANTED.
        settings.putBoolean(app.getString(R.string.TRACKING_ENABLED_KEY), false)

        assertEquals(ConsentChangeEvent, cmp.consentChanges().first())
        assertEquals(ConsentStatus.NOT_GRANTED, cmp.getConsentStatus("any"))
        assertEquals(ConsentScreenState.Dismissed, cmp.showConsentScreen(Robolectric.buildActivity(Activity::class.java).get()).first())
        // runCatching captures the thrown exception so its type can be checked.
        val refused = runCatching { cmp.grantConsent(Robolectric.buildActivity(Activity::class.java).get(), "any", listOf("1")) }
        assertTrue(refused.exceptionOrNull() is UnsupportedOperationException)
    }
}
