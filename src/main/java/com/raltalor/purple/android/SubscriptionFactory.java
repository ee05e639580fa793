package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.PersistentDataService;
import data.SubscriptionManager;
import device.DeviceIdManager;
import javax.inject.Provider;

/**
 * Factory for SubscriptionManager, built from the application, persistent data and device id
 * manager.
 */
public final class SubscriptionFactory implements Factory<SubscriptionManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PersistentDataService> preferencesProvider;

  private final Provider<DeviceIdManager> storeProvider;

  public SubscriptionFactory(Provider<Application> applicationProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<DeviceIdManager> storeProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeProvider = storeProvider;
  }

  public static SubscriptionFactory create(Provider<Application> applicationProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<DeviceIdManager> storeProvider) {
    return new SubscriptionFactory(applicationProvider, preferencesProvider, storeProvider);
  }

  /**
   * The arguments go to AppModule.provideSubscriptionManager in this order: application, then
   * preferences, then store.
   */
  public static SubscriptionManager provideSubscription(Application application,
      PersistentDataService preferences, DeviceIdManager store) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSubscriptionManager(application, preferences, store));
  }

  @Override
  public SubscriptionManager get() {
    // All three providers are asked on every call.
    return provideSubscription(applicationProvider.get(), preferencesProvider.get(), storeProvider.get());
  }
}
