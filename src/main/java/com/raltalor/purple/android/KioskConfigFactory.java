/*
 * Creates a KioskConfigurationManager by calling its constructor directly with an Application and
 * a ConfigSource, both pulled from providers at the moment get is called.
 */
package com.raltalor.purple.android;

import android.app.Application;
import com.raltalor.purple.android.config.ConfigSource;
import dagger.internal.Factory;
import javax.inject.Provider;
import kioskconfig.KioskConfigurationManager;

/**
 * Factory for KioskConfigurationManager (a binding of the app component).
 */
public final class KioskConfigFactory implements Factory<KioskConfigurationManager> {
  private final Provider<Application> applicationProvider;

  /**
   * Supplies the second constructor argument.
   */
  private final Provider<ConfigSource> runtimeSettingsProvider;

  public KioskConfigFactory(Provider<Application> applicationProvider, Provider<ConfigSource> runtimeSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.runtimeSettingsProvider = runtimeSettingsProvider;
  }

  @Override
  public KioskConfigurationManager get() {
    // Arguments are evaluated left to right, so the Application is fetched before the
    // ConfigSource.
    return newInstance(applicationProvider.get(), runtimeSettingsProvider.get());
  }

  public static KioskConfigFactory create(Provider<Application> applicationProvider, Provider<ConfigSource> runtimeSettingsProvider) {
    return new KioskConfigFactory(applicationProvider, runtimeSettingsProvider);
  }

  /**
   * No null check is needed because a constructor call cannot yield null; callers that already
   * hold both objects can skip the providers.
   */
  public static KioskConfigurationManager newInstance(Application application, ConfigSource runtimeSettings) {
    return new KioskConfigurationManager(application, runtimeSettings);
  }
}
