/*
 * Supplies PresenterManager by passing the Application and the RuntimeConfig to
 * AppModule.providePresenterManager. get resolves both providers and goes through newInstance,
 * which also serves callers that already hold both values.
 */
package com.raltalor.purple.android;

import android.app.Application;
import com.raltalor.purple.android.config.RuntimeConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import navigation.PresenterManager;

/**
 * Factory for PresenterManager (a binding of the app component).
 */
public final class PresenterRegistryFactory implements Factory<PresenterManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  public PresenterRegistryFactory(Provider<Application> applicationProvider, Provider<RuntimeConfig> runtimeConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  @Override
  public PresenterManager get() {
    // The application is fetched before the config, because Java evaluates arguments left to
    // right. Both are fetched again on every call, and no result is kept.
    return newInstance(applicationProvider.get(), runtimeConfigProvider.get());
  }

  public static PresenterRegistryFactory create(Provider<Application> applicationProvider, Provider<RuntimeConfig> runtimeConfigProvider) {
    return new PresenterRegistryFactory(applicationProvider, runtimeConfigProvider);
  }

  public static PresenterManager newInstance(Application application, RuntimeConfig runtimeConfig) {
    return AppModule.providePresenterManager(application, runtimeConfig);
  }
}
