package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.tracking.TrackingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.DeviceIdManager;
import dispatchers.DispatcherProvider;
import errors.ErrorReporter;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Factory for TrackingManager with ten inputs. consentProvider supplies ErrorReporter, and
 * consentPlatformProvider supplies ConsentManagementPlatform.
 */
public final class TrackerFactory implements Factory<TrackingManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<ResourceStore> resourcesProvider;

  private final Provider<RuntimeConfig> configProvider;

  private final Provider<ActionUrlManager> actionUrlProvider;

  private final Provider<DeviceIdManager> storeProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<ErrorReporter> consentProvider;

  private final Provider<ConsentManagementPlatform> consentPlatformProvider;

  private final Provider<DispatcherProvider> repositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Stores the ten providers without resolving any of them.
   */
  public TrackerFactory(Provider<Application> applicationProvider,
      Provider<ResourceStore> resourcesProvider, Provider<RuntimeConfig> configProvider,
      Provider<ActionUrlManager> actionUrlProvider, Provider<DeviceIdManager> storeProvider,
      Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> consentProvider,
      Provider<ConsentManagementPlatform> consentPlatformProvider,
      Provider<DispatcherProvider> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
    this.actionUrlProvider = actionUrlProvider;
    this.storeProvider = storeProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.consentProvider = consentProvider;
    this.consentPlatformProvider = consentPlatformProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  public static TrackerFactory create(Provider<Application> applicationProvider,
      Provider<ResourceStore> resourcesProvider, Provider<RuntimeConfig> configProvider,
      Provider<ActionUrlManager> actionUrlProvider, Provider<DeviceIdManager> storeProvider,
      Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> consentProvider,
      Provider<ConsentManagementPlatform> consentPlatformProvider,
      Provider<DispatcherProvider> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new TrackerFactory(applicationProvider, resourcesProvider, configProvider, actionUrlProvider, storeProvider, pushManagerProvider, consentProvider, consentPlatformProvider, repositoryProvider, scopeProvider);
  }

  /**
   * The arguments go to AppModule.provideTrackingManager in this order. ErrorReporter and
   * ConsentManagementPlatform sit next to each other under consent-style names, so keep the two
   * apart when editing.
   */
  public static TrackingManager provideTracker(Application application,
      ResourceStore resources, RuntimeConfig config, ActionUrlManager actionUrl,
      DeviceIdManager store, PushManager pushManager, ErrorReporter consent,
      ConsentManagementPlatform consentPlatform, DispatcherProvider repository,
      CoroutineScope scope) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideTrackingManager(application, resources, config, actionUrl, store, pushManager, consent, consentPlatform, repository, scope));
  }

  @Override
  public TrackingManager get() {
    // All ten providers are asked on each call. That includes the CoroutineScope, so sharing the
    // scope depends on its provider.
    return provideTracker(applicationProvider.get(), resourcesProvider.get(), configProvider.get(), actionUrlProvider.get(), storeProvider.get(), pushManagerProvider.get(), consentProvider.get(), consentPlatformProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }
}
