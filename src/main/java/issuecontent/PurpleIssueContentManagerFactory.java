/*
 * Supplies PurpleIssueContentManager. get resolves all nine providers in field order. newInstance
 * then builds the manager from the storage manager cast to AndroidContentManager, the settings
 * store, the connectivity service, the bundle mapper and the dispatchers.
 */
package issuecontent;

import app.content.storage.DownloadableIssueService;
import app.content.storage.PackageBundleMapper;
import app.content.storage.StorageManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import kioskconfig.KioskConfigurationManager;

/**
 * Factory for the issue content manager over the app's content storage (AndroidContentManager).
 */
public final class PurpleIssueContentManagerFactory implements Factory<PurpleIssueContentManager> {
  /**
   * Typed as the StorageManager interface, but newInstance needs the AndroidContentManager
   * implementation behind it.
   */
  private final Provider<StorageManager> contentStorageProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<KioskConfigurationManager> kioskConfigProvider;

  private final Provider<SettingsStore> storageConfigProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  private final Provider<PackageBundleMapper> bundleUrlResolverProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public PurpleIssueContentManagerFactory(Provider<StorageManager> contentStorageProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<SettingsStore> storageConfigProvider, Provider<TrackingManager> trackingManagerProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<PackageBundleMapper> bundleUrlResolverProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.contentStorageProvider = contentStorageProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.kioskConfigProvider = kioskConfigProvider;
    this.storageConfigProvider = storageConfigProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.bundleUrlResolverProvider = bundleUrlResolverProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  @Override
  public PurpleIssueContentManager get() {
    // Every provider is called once per get, in field order. A provider that throws ends the call
    // before a manager is built.
    return newInstance(contentStorageProvider.get(), entitlementManagerProvider.get(), kioskConfigProvider.get(), storageConfigProvider.get(), trackingManagerProvider.get(), downloadableIssueServiceProvider.get(), connectivityServiceProvider.get(), bundleUrlResolverProvider.get(), dispatcherProviderProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public static PurpleIssueContentManagerFactory create(Provider<StorageManager> contentStorageProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<SettingsStore> storageConfigProvider, Provider<TrackingManager> trackingManagerProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<PackageBundleMapper> bundleUrlResolverProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new PurpleIssueContentManagerFactory(contentStorageProvider, entitlementManagerProvider, kioskConfigProvider, storageConfigProvider, trackingManagerProvider, downloadableIssueServiceProvider, connectivityServiceProvider, bundleUrlResolverProvider, dispatcherProviderProvider);
  }

  /**
   * Returns a new manager on every call; whether callers share one depends on how the component
   * scopes this factory.
   */
  public static PurpleIssueContentManager newInstance(StorageManager contentStorage, EntitlementManager entitlementManager, KioskConfigurationManager kioskConfig, SettingsStore storageConfig, TrackingManager trackingManager, DownloadableIssueService downloadableIssueService, ConnectivityService connectivityService, PackageBundleMapper bundleUrlResolver, DispatcherProvider dispatcherProvider) {
    // The cast throws ClassCastException when the bound StorageManager is any other
    // implementation. That binding must stay an AndroidContentManager for this factory to work.
    return new PurpleIssueContentManager((AndroidContentManager) contentStorage, storageConfig, connectivityService, bundleUrlResolver, dispatcherProvider);
  }
}
