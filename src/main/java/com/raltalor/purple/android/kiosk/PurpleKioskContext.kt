/*
 * Connects the kiosk to the Android app. It opens issue content through the current activity when
 * that activity can open content. It loads license notices and version text lazily from resources.
 * During initialize it registers the worker factory, stores the device id, and runs the onCreate
 * hooks of the kiosk and issue content managers in that order.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application
import android.os.Bundle
import de.psdev.licensesdialog.model.Notice
import app.issuecontent.ContentOpener
import app.issuecontent.IssueDownloadController as IssueCleanupManager
import core.PurpleActivityTracker
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.catalog.DaggerWorkerFactory
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.entitlement.EntitlementManager
import kioskconfig.KioskConfigurationManager
import mu.KLogging
import com.raltalor.purple.android.R.raw as AppRawResources
import com.raltalor.purple.android.R.string as StringResources
import de.psdev.licensesdialog.R.raw as LibraryRawResources
import device.DeviceIdManager
import dispatchers.DispatcherProvider
import data.SubscriptionManager as SecurePersistentDataService
import kotlinx.coroutines.SupervisorJob

@Suppress("CastToConcreteClass")
class PurpleKioskContext(
    application: Application,
    private val deviceIdManager: DeviceIdManager,
    private val dispatcherProvider: DispatcherProvider,
    private val daggerWorkerFactory: DaggerWorkerFactory,
    private val securePersistentDataService: SecurePersistentDataService,
    private val kioskManager: KioskManager,
    private val entitlementManager: EntitlementManager,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val issueContentManager: IssueContentManager,
    private val purpleActivityTracker: PurpleActivityTracker,
    private val issueCleanupManager: IssueCleanupManager,
) : KioskContext(application) {
    private val scope = createCoroutineScope(SupervisorJob(), dispatcherProvider.io)

    private val kioskName = "PurpleKiosk"

    /**
     * Returns false with no side effects when the current activity is not a ContentOpener;
     * otherwise every issue id is reported to the cleanup manager before the content is opened.
     */
    override suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle?): Boolean {
        val activity = purpleActivityTracker.getActivity()
        if (activity is ContentOpener) {
            params.issueIds.forEach {
                issueCleanupManager.onIssueOpened(it)
            }
            activity.openContent(params, optionalExtras)
            return true
        } else {
            return false
        }
    }

    /**
     * Read once on first access; library notices come first, followed by the app's own notices.
     */
    private val openSourceNotices: List<Notice> by lazy {
        application.resources.run {
            loadNoticesFromResource(this, LibraryRawResources.notices) +
                loadNoticesFromResource(this, AppRawResources.notices)
        }
    }

    override val notices: List<Notice> get() = openSourceNotices

    private val versions: Map<String, String> by lazy {
        with(application) {
            val playerVersion: String = getString(StringResources.kioskVersionName)
            val playerBuild: String = getString(StringResources.kioskBuildNumber)
            // A single entry; for example, version 2.1 with build 45 gives Kiosk mapped to 2.1
            // (45).
            mapOf("Kiosk" to "$playerVersion ($playerBuild)")
        }
    }

    override val libraryVersions: Map<String, String> get() = versions

    override suspend fun initialize() {
        (application as PurpleApplication).workConfiguration.addFactory(daggerWorkerFactory)
        securePersistentDataService.setDeviceId(deviceIdManager.deviceId)

        @Suppress("TooGenericExceptionCaught")
        try {
            // If kioskManager.onCreate throws, issueContentManager.onCreate is skipped; the
            // exception is logged and rethrown so the caller of initialize still sees the failure.
            kioskManager.onCreate()
            issueContentManager.onCreate()
        } catch (e: Exception) {
            Companion.logger.warn("Error during onCreate: {}", e.message, e)
            throw e
        }
    }
companion object : KLogging()
}
