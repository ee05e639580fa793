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

/**
 * Sets PurpleApplication fields from outside the class. Some targets hold a Provider, so the
 * lookup is deferred until the application calls get(). Others hold an instance that is fixed at
 * injection time.
 */
public final class PurpleApplicationMembersInjector {
  private final Provider<AppInitializationManager> initializationManagerProvider;

  private final Provider<RuntimeConfig> configProvider;

  private final Provider<AppLifecycleService> kioskStoreProvider;

  private final Provider<PurpleAppResourcesManager> resourcesManagerProvider;

  private final Provider<AppStatusManager> appStatusManagerProvider;

  private final Provider<DeviceIdManager> storeProvider;

  private final Provider<KioskContext> kioskContextProvider;

  private final Provider<MetadataManager> actionProvider;

  private final Provider<PresenterManager> navigationProvider;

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
   * Keeps all eighteen providers for later injection; none is resolved here.
   */
  public PurpleApplicationMembersInjector(Provider<AppInitializationManager> initializationManagerProvider,
      Provider<RuntimeConfig> configProvider, Provider<AppLifecycleService> kioskStoreProvider,
      Provider<PurpleAppResourcesManager> resourcesManagerProvider,
      Provider<AppStatusManager> appStatusManagerProvider,
      Provider<DeviceIdManager> storeProvider, Provider<KioskContext> kioskContextProvider,
      Provider<MetadataManager> actionProvider, Provider<PresenterManager> navigationProvider,
      Provider<PushManager> pushManagerProvider, Provider<TrackingManager> trackerProvider,
      Provider<PurpleKioskActionUrlHandler> kioskUrlHandlerProvider,
      Provider<PurplePushListener> pushListenerProvider,
      Provider<RatingManager> ratingManagerProvider,
      Provider<PurpleDynamicConfigManager> dynamicConfigProvider,
      Provider<PluginManager> pluginProvider, Provider<ReferrerProvider> referrerProvider,
      Provider<WebViewLifecycleManager> webViewLifecycleProvider) {
    this.initializationManagerProvider = initializationManagerProvider;
    this.configProvider = configProvider;
    this.kioskStoreProvider = kioskStoreProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.appStatusManagerProvider = appStatusManagerProvider;
    this.storeProvider = storeProvider;
    this.kioskContextProvider = kioskContextProvider;
    this.actionProvider = actionProvider;
    this.navigationProvider = navigationProvider;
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
   * Stores the provider itself, so each read of the config goes back through it.
   */
  public static void injectConfigProvider(PurpleApplication purpleApplication,
      Provider<RuntimeConfig> configProvider) {
    purpleApplication.configProvider = configProvider;
  }

  /**
   * Stores a resolved instance, not a provider; replacing it requires injecting again.
   */
  public static void injectInitializationManager(PurpleApplication purpleApplication,
      AppInitializationManager appInitializationManager) {
    purpleApplication.appInitializationManager = appInitializationManager;
  }

  /**
   * The AppLifecycleService provider lands in the field named statsProvider.
   */
  public static void injectKioskStore(PurpleApplication purpleApplication,
      Provider<AppLifecycleService> kioskStoreProvider) {
    purpleApplication.statsProvider = kioskStoreProvider;
  }

  public static void injectResourcesManager(PurpleApplication purpleApplication,
      Provider<PurpleAppResourcesManager> resourcesManagerProvider) {
    purpleApplication.appResourcesManagerProvider = resourcesManagerProvider;
  }

  public static void injectAppStatusManager(PurpleApplication purpleApplication,
      Provider<AppStatusManager> appStatusManagerProvider) {
    purpleApplication.appStatusManagerProvider = appStatusManagerProvider;
  }

  /**
   * The DeviceIdManager provider lands in deviceIdManagerProvider.
   */
  public static void injectStore(PurpleApplication purpleApplication,
      Provider<DeviceIdManager> storeProvider) {
    purpleApplication.deviceIdManagerProvider = storeProvider;
  }

  public static void injectDynamicConfigManager(PurpleApplication purpleApplication,
      PurpleDynamicConfigManager dynamicConfigManager) {
    purpleApplication.dynamicConfigManager = dynamicConfigManager;
  }

  /**
   * The ReferrerProvider instance lands in installReferrerService.
   */
  public static void injectReferrer(PurpleApplication purpleApplication,
      ReferrerProvider referrer) {
    purpleApplication.installReferrerService = referrer;
  }

  public static void injectKioskContext(PurpleApplication purpleApplication,
      Provider<KioskContext> kioskContextProvider) {
    purpleApplication.kioskContextProvider = kioskContextProvider;
  }

  /**
   * The MetadataManager provider lands in metadataManagerProvider.
   */
  public static void injectActionManager(PurpleApplication purpleApplication,
      Provider<MetadataManager> actionProvider) {
    purpleApplication.metadataManagerProvider = actionProvider;
  }

  public static void injectPluginManager(PurpleApplication purpleApplication,
      PluginManager pluginManager) {
    purpleApplication.pluginManager = pluginManager;
  }

  /**
   * The PresenterManager provider lands in presenterManagerProvider.
   */
  public static void injectNavigationManager(PurpleApplication purpleApplication,
      Provider<PresenterManager> navigationProvider) {
    purpleApplication.presenterManagerProvider = navigationProvider;
  }

  public static void injectKioskUrlHandler(PurpleApplication purpleApplication,
      PurpleKioskActionUrlHandler kioskActionUrlHandler) {
    purpleApplication.kioskActionUrlHandler = kioskActionUrlHandler;
  }

  public static void injectPushListener(PurpleApplication purpleApplication,
      PurplePushListener purplePushListener) {
    purpleApplication.purplePushListener = purplePushListener;
  }

  /**
   * This is a deferred provider, while injectPushListener stores a ready instance.
   */
  public static void injectPushManager(PurpleApplication purpleApplication,
      Provider<PushManager> pushManagerProvider) {
    purpleApplication.pushManagerProvider = pushManagerProvider;
  }

  public static void injectRatingManager(PurpleApplication purpleApplication,
      RatingManager ratingManager) {
    purpleApplication.ratingManager = ratingManager;
  }

  public static void injectTracker(PurpleApplication purpleApplication,
      Provider<TrackingManager> trackerProvider) {
    purpleApplication.trackingManagerProvider = trackerProvider;
  }

  public static void injectWebViewLifecycleManager(PurpleApplication purpleApplication,
      WebViewLifecycleManager webViewLifecycleManager) {
    purpleApplication.webViewLifecycleManager = webViewLifecycleManager;
  }
}
