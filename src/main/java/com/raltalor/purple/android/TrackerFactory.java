/*
 * Builds a TrackingManager from ten collaborators: the Application, a ResourceStore, the
 * RuntimeConfig, an ActionUrlManager, the DeviceIdManager, a PushManager, an ErrorReporter, a
 * ConsentManagementPlatform, a DispatcherProvider and a CoroutineScope. get resolves every
 * provider in field order and passes the values to provideTracker, which forwards them to
 * AppModule.provideTrackingManager and throws a NullPointerException if the module returns null.
 * Each get call repeats the whole build; nothing is cached in the factory.
 */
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
 * Factory for TrackingManager with ten inputs.
 */
public final class TrackerFactory implements Factory<TrackingManager> {
  private final Provider<Application> applicationProvider;

  /**
   * ResourceStore input, fetched second in get.
   */
  private final Provider<ResourceStore> resourcesProvider;

  private final Provider<RuntimeConfig> configProvider;

  private final Provider<ActionUrlManager> actionUrlProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  /**
   * Typed as the PushManager abstraction rather than PurplePushManager; PushManagerFactory
   * produces values of this type.
   */
  private final Provider<PushManager> pushManagerProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  /**
   * ConsentManagementPlatform input, resolved per call like the rest.
   */
  private final Provider<ConsentManagementPlatform> consentPlatformProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  /**
   * The CoroutineScope is only forwarded to AppModule; this factory never starts or cancels work
   * on it.
   */
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Stores the ten providers without calling any of them, so building the factory triggers no
   * construction of its inputs.
   */
  public TrackerFactory(Provider<Application> applicationProvider,
      Provider<ResourceStore> resourcesProvider, Provider<RuntimeConfig> configProvider,
      Provider<ActionUrlManager> actionUrlProvider, Provider<DeviceIdManager> deviceIdManagerProvider,
      Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> errorReporterProvider,
      Provider<ConsentManagementPlatform> consentPlatformProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
    this.actionUrlProvider = actionUrlProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.consentPlatformProvider = consentPlatformProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.scopeProvider = scopeProvider;
  }

  public static TrackerFactory create(Provider<Application> applicationProvider,
      Provider<ResourceStore> resourcesProvider, Provider<RuntimeConfig> configProvider,
      Provider<ActionUrlManager> actionUrlProvider, Provider<DeviceIdManager> deviceIdManagerProvider,
      Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> errorReporterProvider,
      Provider<ConsentManagementPlatform> consentPlatformProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new TrackerFactory(applicationProvider, resourcesProvider, configProvider, actionUrlProvider, deviceIdManagerProvider, pushManagerProvider, errorReporterProvider, consentPlatformProvider, dispatcherProviderProvider, scopeProvider);
  }

  /**
   * The arguments go to AppModule.provideTrackingManager in this order.
   */
  public static TrackingManager provideTracker(Application application,
      ResourceStore resources, RuntimeConfig config, ActionUrlManager actionUrl,
      DeviceIdManager deviceIdManager, PushManager pushManager, ErrorReporter errorReporter,
      ConsentManagementPlatform consentPlatform, DispatcherProvider dispatcherProvider,
      CoroutineScope scope) {
    // A null from AppModule becomes a NullPointerException here, so callers of this method never
    // see a null TrackingManager.
    return Preconditions.checkNotNullFromProvides(AppModule.provideTrackingManager(application, resources, config, actionUrl, deviceIdManager, pushManager, errorReporter, consentPlatform, dispatcherProvider, scope));
  }

  @Override
  public TrackingManager get() {
    // Arguments are evaluated left to right, so the Application provider runs first and the
    // CoroutineScope provider last; an exception from any provider stops the ones after it from
    // running, and AppModule is never reached.
    return provideTracker(applicationProvider.get(), resourcesProvider.get(), configProvider.get(), actionUrlProvider.get(), deviceIdManagerProvider.get(), pushManagerProvider.get(), errorReporterProvider.get(), consentPlatformProvider.get(), dispatcherProviderProvider.get(), scopeProvider.get());
  }
}
