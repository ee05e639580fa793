/*
 * Starts the app: builds the dependency component, injects its own lateinit fields from it and
 * runs startup work in three named phases. onCreate sets up ViewUtils, logs the version, injects,
 * registers the kiosk action URL handler, then gives the phase list to AppInitializationManager
 * and starts it. The component is built lazily from AppComponents with the application and a
 * DefaultFirebaseService and is handed out through ComponentProvider. WorkManager is configured on
 * demand around one DelegatingWorkerFactory, which is also exposed as workConfiguration.
 */
package com.raltalor.purple.android

import android.app.Application
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.core.startup.InitializationPhase
import com.raltalor.purple.android.core.startup.tasks.DownloadAppResources
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.core.startup.tasks.InitializeDynamicConfigManager
import com.raltalor.purple.android.core.startup.tasks.InitializeTrackingManager
import com.raltalor.purple.android.core.startup.tasks.InitializeWebViewRemoteDebugging
import com.raltalor.purple.android.installreferrer.ReferrerProvider
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler
import com.raltalor.purple.android.plugin.PluginManager
import com.raltalor.purple.android.push.DefaultFirebaseService
import com.raltalor.purple.android.push.PurplePushListener
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.rating.RatingManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.WebViewLifecycleManager
import device.DeviceIdManager
import firebase.FirebaseService
import javax.inject.Provider
import metadata.MetadataManager
import mu.KLogging
import navigation.PresenterManager
import com.raltalor.purple.android.R.string as StringResources
import com.raltalor.purple.android.core.startup.add
import com.raltalor.purple.android.core.startup.initializationPhase
import lifecycle.AppLifecycleService
import com.raltalor.purple.android.core.startup.tasks.InitializeApplicationContext
import com.raltalor.purple.android.core.startup.tasks.InitializeApplicationEnvironment
import com.raltalor.purple.android.core.startup.tasks.InitializeDeviceId
import com.raltalor.purple.android.core.startup.tasks.InitializeFirebase
import com.raltalor.purple.android.core.startup.tasks.InitializeGlobalSettings
import com.raltalor.purple.android.core.startup.tasks.InitializeInstallReferrer
import com.raltalor.purple.android.core.startup.tasks.InitializeKioskContext
import com.raltalor.purple.android.core.startup.tasks.InitializePresenterManager
import com.raltalor.purple.android.core.startup.tasks.InitializePushManager
import com.raltalor.purple.android.core.startup.tasks.RegisterPushListener
import utils.ViewUtils

/**
 * Application.
 */
class PurpleApplication :
    Application(),
    ComponentProvider,
    Configuration.Provider {
    /**
     * Filled by component.inject in onCreate; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var kioskActionUrlHandler: PurpleKioskActionUrlHandler

    lateinit var purplePushListener: PurplePushListener

    lateinit var ratingManager: RatingManager

    lateinit var dynamicConfigManager: PurpleDynamicConfigManager

    lateinit var pluginManager: PluginManager

    lateinit var installReferrerService: ReferrerProvider

    lateinit var webViewLifecycleManager: WebViewLifecycleManager

    lateinit var appInitializationManager: AppInitializationManager

    /**
     * Provider fields let startup tasks obtain each service when the task runs instead of at
     * injection time.
     */
    lateinit var configProvider: Provider<RuntimeConfig>

    lateinit var appLifecycleServiceProvider: Provider<AppLifecycleService>

    lateinit var appResourcesManagerProvider: Provider<PurpleAppResourcesManager>

    lateinit var appStatusManagerProvider: Provider<AppStatusManager>

    lateinit var deviceIdManagerProvider: Provider<DeviceIdManager>

    lateinit var kioskContextProvider: Provider<KioskContext>

    lateinit var metadataManagerProvider: Provider<MetadataManager>

    lateinit var presenterManagerProvider: Provider<PresenterManager>

    lateinit var pushManagerProvider: Provider<PushManager>

    lateinit var trackingManagerProvider: Provider<TrackingManager>

    /**
     * Lazy, but forced as soon as the component is built, because the builder below takes it as a
     * dependency.
     */
    private val firebaseService: FirebaseService by lazy {
        DefaultFirebaseService(this)
    }

    /**
     * Synchronized lazy, so every read of component returns the same instance.
     */
    private val purpleApplicationComponent: PurpleComponent by lazy {
        AppComponents.builder()
            .application(this)
            .dependencies(firebaseService)
            .build()
    }

    /**
     * Shared by getWorkManagerConfiguration and workConfiguration, so factories added through
     * workConfiguration are used by every configuration built.
     */
    private val workConfigBuilder = DelegatingWorkerFactory()

    init {
        // Runs during construction, before onCreate, so CrashReportManager has the application
        // before any startup code can fail.
        CrashReportManager.instance.setApplication(this)
    }

    /**
     * Satisfies ComponentProvider by returning the lazy component, so the first read anywhere
     * triggers the build.
     */
    override val component: PurpleComponent
        get() = purpleApplicationComponent

    /**
     * A new Configuration on each call, always wrapping the same workConfigBuilder.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setWorkerFactory(workConfigBuilder)
            .build()

    val workConfiguration: DelegatingWorkerFactory
        get() = workConfigBuilder

    /**
     * Reads injected fields, so call it only after component.inject. The phases are handed over in
     * the order local, remote, modules. RegisterPushListener sits in modules, after
     * InitializePushManager in remote, and takes purplePushListener directly rather than through a
     * provider.
     */
    private fun createInitializationPhases(): List<InitializationPhase> = listOf(
        initializationPhase("local") {
            add(InitializeInstallReferrer(installReferrerService))
            add(InitializeFirebase(firebaseService, metadataManagerProvider))
            add(InitializeApplicationContext(this@PurpleApplication))
            add(InitializeApplicationEnvironment(this@PurpleApplication))
            add(InitializeGlobalSettings)
            add(InitializeWebViewRemoteDebugging(this@PurpleApplication))
            add(InitializeDeviceId(deviceIdManagerProvider))
        },
        initializationPhase("remote") {
            add(InitializeAppStatus(appStatusManagerProvider))
            add(InitializePushManager(pushManagerProvider))
            add(DownloadAppResources(appResourcesManagerProvider))
            add(InitializeDynamicConfigManager(dynamicConfigManager))
            add(InitializeKioskContext(kioskContextProvider))
            add(InitializePresenterManager(this@PurpleApplication, presenterManagerProvider))
            add(InitializeTrackingManager(trackingManagerProvider))
        },
        initializationPhase("modules") {
            add(RegisterPushListener(pushManagerProvider, purplePushListener))
        },
    )

    override fun onCreate() {
        super.onCreate()
        ViewUtils.initialize(this)
        // The lambda defers building the version message until info logging is enabled.
        logger.info {
            "Creating purple app" +
                " with version: ${getString(StringResources.versionName)}" +
                " (${getString(StringResources.versionCode)})"
        }
        // Must come before the next three lines, which read lateinit fields that inject fills.
        component.inject(this)
        kioskActionUrlHandler.registerActionUrlHandler()
        appInitializationManager.setPhases(createInitializationPhases())
        // Started only after setPhases, so the manager already holds the phase list.
        appInitializationManager.startInitialization()
    }

    /***
     * Companion object just for a simple logger instance.
     */
    companion object : KLogging()

    /**
     * Both memory callbacks only log and then call the platform default.
     */
    override fun onLowMemory() {
        logger.info("onLowMemory")
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        logger.info("onTrimMemory[level={}]", level)
        super.onTrimMemory(level)
    }
}
