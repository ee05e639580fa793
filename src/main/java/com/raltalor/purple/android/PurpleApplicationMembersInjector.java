/*
 * Writes dependencies into the fields of a PurpleApplication. Each static inject method takes the
 * application and one value and assigns that value to a matching application field with a plain
 * field write, so those fields must be visible within this package. Ten of the methods store a
 * Provider, which defers building the object until the application calls get on it, while eight
 * store an already built instance. Each method writes a different field, so the order in which
 * they are called does not change the result.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.PurpleDynamicConfigManager;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.installreferrer.ReferrerProvider;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;
import com.raltalor.purple.android.plugin.PluginManager;
import com.raltalor.purple.android.push.PurplePushListener;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.rating.RatingManager;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.WebViewLifecycleManager;

import device.DeviceIdManager;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import metadata.MetadataManager;
import navigation.PresenterManager;

public final class PurpleApplicationMembersInjector {
  /**
   * One provider field per dependency of PurpleApplication; none is called while the injector is
   * being built.
   */
  private final Provider<AppInitializationManager> initializationManagerProvider;

  private final Provider<RuntimeConfig> configProvider;

  private final Provider<AppLifecycleService> appLifecycleServiceProvider;

  private final Provider<PurpleAppResourcesManager> resourcesManagerProvider;

  private final Provider<AppStatusManager> appStatusManagerProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  private final Provider<KioskContext> kioskContextProvider;

  private final Provider<MetadataManager> metadataManagerProvider;

  private final Provider<PresenterManager> presenterManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<TrackingManager> trackerProvider;

  private final Provider<PurpleKioskActionUrlHandler> kioskUrlHandlerProvider;

  private final Provider<PurplePushListener> pushListenerProvider;

  private final Provider<RatingManager> ratingManagerProvider;

  private final Provider<PurpleDynamicConfigManager> dynamicConfigProvider;

  private final Provider<PluginManager> pluginProvider;

  private final Provider<ReferrerProvider> referrerProvider;

  private final Provider<WebViewLifecycleManager> webViewLifecycleProvider;

  /**
   * Takes eighteen providers and stores them without calling get, so no dependency is built when
   * the injector itself is created; the argument order matches the field order above.
   */
  public PurpleApplicationMembersInjector(Provider<AppInitializationManager> initializationManagerProvider,
      Provider<RuntimeConfig> configProvider, Provider<AppLifecycleService> appLifecycleServiceProvider,
      Provider<PurpleAppResourcesManager> resourcesManagerProvider,
      Provider<AppStatusManager> appStatusManagerProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider, Provider<KioskContext> kioskContextProvider,
      Provider<MetadataManager> metadataManagerProvider, Provider<PresenterManager> presenterManagerProvider,
      Provider<PushManager> pushManagerProvider, Provider<TrackingManager> trackerProvider,
      Provider<PurpleKioskActionUrlHandler> kioskUrlHandlerProvider,
      Provider<PurplePushListener> pushListenerProvider,
      Provider<RatingManager> ratingManagerProvider,
      Provider<PurpleDynamicConfigManager> dynamicConfigProvider,
      Provider<PluginManager> pluginProvider, Provider<ReferrerProvider> referrerProvider,
      Provider<WebViewLifecycleManager> webViewLifecycleProvider) {
    this.initializationManagerProvider = initializationManagerProvider;
    this.configProvider = configProvider;
    this.appLifecycleServiceProvider = appLifecycleServiceProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.appStatusManagerProvider = appStatusManagerProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
    this.kioskContextProvider = kioskContextProvider;
    this.metadataManagerProvider = metadataManagerProvider;
    this.presenterManagerProvider = presenterManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.trackerProvider = trackerProvider;
    this.kioskUrlHandlerProvider = kioskUrlHandlerProvider;
    this.pushListenerProvider = pushListenerProvider;
    this.ratingManagerProvider = ratingManagerProvider;
    this.dynamicConfigProvider = dynamicConfigProvider;
    this.pluginProvider = pluginProvider;
    this.referrerProvider = referrerProvider;
    this.webViewLifecycleProvider = webViewLifecycleProvider;
  }

  /**
   * Stores the provider itself, so each later get by the application yields whatever RuntimeConfig
   * that provider returns at that time.
   */
  public static void injectConfigProvider(PurpleApplication purpleApplication,
      Provider<RuntimeConfig> configProvider) {
    purpleApplication.configProvider = configProvider;
  }

  /**
   * Stores a ready instance; the application sees exactly this object, and a second call replaces
   * it.
   */
  public static void injectInitializationManager(PurpleApplication purpleApplication,
      AppInitializationManager appInitializationManager) {
    purpleApplication.appInitializationManager = appInitializationManager;
  }

  /**
   * No null check: passing null stores null in the field.
   */
  public static void injectAppLifecycleService(PurpleApplication purpleApplication,
      Provider<AppLifecycleService> appLifecycleServiceProvider) {
    purpleApplication.appLifecycleServiceProvider = appLifecycleServiceProvider;
  }

  public static void injectResourcesManager(PurpleApplication purpleApplication,
      Provider<PurpleAppResourcesManager> resourcesManagerProvider) {
    // The parameter is named resourcesManagerProvider but the target field is
    // appResourcesManagerProvider.
    purpleApplication.appResourcesManagerProvider = resourcesManagerProvider;
  }

  public static void injectAppStatusManager(PurpleApplication purpleApplication,
      Provider<AppStatusManager> appStatusManagerProvider) {
    // A provider, so no AppStatusManager is built until the application asks for one.
    purpleApplication.appStatusManagerProvider = appStatusManagerProvider;
  }

  public static void injectDeviceIdManager(PurpleApplication purpleApplication,
      Provider<DeviceIdManager> deviceIdManagerProvider) {
    // Stores the provider, not a DeviceIdManager instance.
    purpleApplication.deviceIdManagerProvider = deviceIdManagerProvider;
  }

  /**
   * Stores the built instance directly, unlike the provider-typed fields.
   */
  public static void injectDynamicConfigManager(PurpleApplication purpleApplication,
      PurpleDynamicConfigManager dynamicConfigManager) {
    purpleApplication.dynamicConfigManager = dynamicConfigManager;
  }

  /**
   * The ReferrerProvider argument lands in the field installReferrerService.
   */
  public static void injectInstallReferrerService(PurpleApplication purpleApplication,
      ReferrerProvider installReferrerService) {
    purpleApplication.installReferrerService = installReferrerService;
  }

  public static void injectKioskContext(PurpleApplication purpleApplication,
      Provider<KioskContext> kioskContextProvider) {
    // Provider-typed, so the KioskContext is obtained lazily.
    purpleApplication.kioskContextProvider = kioskContextProvider;
  }

  public static void injectMetadataManager(PurpleApplication purpleApplication,
      Provider<MetadataManager> metadataManagerProvider) {
    purpleApplication.metadataManagerProvider = metadataManagerProvider;
  }

  /**
   * Stores a PluginManager instance directly.
   */
  public static void injectPluginManager(PurpleApplication purpleApplication,
      PluginManager pluginManager) {
    purpleApplication.pluginManager = pluginManager;
  }

  /**
   * Provider-typed; each get by the application goes back to this provider.
   */
  public static void injectPresenterManager(PurpleApplication purpleApplication,
      Provider<PresenterManager> presenterManagerProvider) {
    purpleApplication.presenterManagerProvider = presenterManagerProvider;
  }

  /**
   * The target field is kioskActionUrlHandler.
   */
  public static void injectKioskUrlHandler(PurpleApplication purpleApplication,
      PurpleKioskActionUrlHandler kioskActionUrlHandler) {
    purpleApplication.kioskActionUrlHandler = kioskActionUrlHandler;
  }

  public static void injectPushListener(PurpleApplication purpleApplication,
      PurplePushListener purplePushListener) {
    // Instance-typed; the listener is fixed at injection time.
    purpleApplication.purplePushListener = purplePushListener;
  }

  public static void injectPushManager(PurpleApplication purpleApplication,
      Provider<PushManager> pushManagerProvider) {
    // Stores the PushManager provider; the application fetches the manager through it.
    purpleApplication.pushManagerProvider = pushManagerProvider;
  }

  public static void injectRatingManager(PurpleApplication purpleApplication,
      RatingManager ratingManager) {
    // Stores a RatingManager instance directly.
    purpleApplication.ratingManager = ratingManager;
  }

  /**
   * The target field is trackingManagerProvider; the application gets a TrackingManager only when
   * it calls get.
   */
  public static void injectTracker(PurpleApplication purpleApplication,
      Provider<TrackingManager> trackerProvider) {
    purpleApplication.trackingManagerProvider = trackerProvider;
  }

  public static void injectWebViewLifecycleManager(PurpleApplication purpleApplication,
      WebViewLifecycleManager webViewLifecycleManager) {
    // Stores the instance; a repeated call overwrites the earlier manager.
    purpleApplication.webViewLifecycleManager = webViewLifecycleManager;
  }
}
