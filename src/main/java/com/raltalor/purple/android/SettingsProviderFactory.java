/*
 * Supplies a PurpleManagerRequestUrlBuilder: get resolves the Application, the RuntimeConfig and
 * the DeviceIdManager, in that order, and passes them to provideSettings, which calls AppModule
 * and throws a NullPointerException if the module returns null.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.config.RuntimeConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.DeviceIdManager;
import javax.inject.Provider;
import request.PurpleManagerRequestUrlBuilder;

/**
 * Factory for PurpleManagerRequestUrlBuilder, built by AppModule.provideRequestUrlBuilder from the
 * application, config and device id manager.
 */
public final class SettingsProviderFactory implements Factory<PurpleManagerRequestUrlBuilder> {
  private final Provider<Application> applicationProvider;

  private final Provider<RuntimeConfig> configProvider;

  /**
   * DeviceIdManager input; resolved on every get call like the other two, so this factory never
   * caches it.
   */
  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  public SettingsProviderFactory(Provider<Application> applicationProvider,
      Provider<RuntimeConfig> configProvider, Provider<DeviceIdManager> deviceIdManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
  }

  /**
   * Equivalent to the constructor; returns a new factory on each call.
   */
  public static SettingsProviderFactory create(Provider<Application> applicationProvider,
      Provider<RuntimeConfig> configProvider, Provider<DeviceIdManager> deviceIdManagerProvider) {
    return new SettingsProviderFactory(applicationProvider, configProvider, deviceIdManagerProvider);
  }

  /**
   * Static form for callers that already hold the instances; the argument order matches
   * AppModule.provideRequestUrlBuilder.
   */
  public static PurpleManagerRequestUrlBuilder provideSettings(Application application,
      RuntimeConfig config, DeviceIdManager deviceIdManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRequestUrlBuilder(application, config, deviceIdManager));
  }

  @Override
  public PurpleManagerRequestUrlBuilder get() {
    // Arguments are evaluated left to right, so a failure in the application provider means the
    // config and device id providers are never called for this attempt.
    return provideSettings(applicationProvider.get(), configProvider.get(), deviceIdManagerProvider.get());
  }
}
