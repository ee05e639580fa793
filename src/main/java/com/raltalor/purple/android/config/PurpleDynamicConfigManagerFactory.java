/*
 * Dagger factory that builds a manager on every get, pulling an Application, a resources manager
 * and a dispatcher provider from its providers. create only wraps the providers for wiring.
 * newInstance is the direct constructor call that get uses.
 */
package com.raltalor.purple.android.config;

import android.app.Application;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Factory for PurpleDynamicConfigManager (a binding of the app component).
 */
public final class PurpleDynamicConfigManagerFactory implements Factory<PurpleDynamicConfigManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PurpleAppResourcesManager> resourcesManagerProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public PurpleDynamicConfigManagerFactory(Provider<Application> applicationProvider, Provider<PurpleAppResourcesManager> resourcesManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  @Override
  public PurpleDynamicConfigManager get() {
    // Providers are resolved at each call, not in the constructor. Each get therefore returns a
    // separate manager built from whatever the providers return at that moment, and each such
    // manager registers its own resource listener.
    return newInstance(applicationProvider.get(), resourcesManagerProvider.get(), dispatcherProviderProvider.get());
  }

  public static PurpleDynamicConfigManagerFactory create(Provider<Application> applicationProvider, Provider<PurpleAppResourcesManager> resourcesManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new PurpleDynamicConfigManagerFactory(applicationProvider, resourcesManagerProvider, dispatcherProviderProvider);
  }

  /**
   * Static so callers can construct the manager without holding any provider instances.
   */
  public static PurpleDynamicConfigManager newInstance(Application application, PurpleAppResourcesManager resourcesManager, DispatcherProvider dispatcherProvider) {
    return new PurpleDynamicConfigManager(application, resourcesManager, dispatcherProvider);
  }
}
