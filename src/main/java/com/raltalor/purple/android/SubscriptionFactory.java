/*
 * Builds a SubscriptionManager from the Application, a PersistentDataService and the
 * DeviceIdManager: get resolves the three providers and passes the values to provideSubscription,
 * which forwards them to AppModule.provideSubscriptionManager and throws a NullPointerException if
 * the module returns null.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.PersistentDataService;
import data.SubscriptionManager;
import device.DeviceIdManager;
import javax.inject.Provider;

public final class SubscriptionFactory implements Factory<SubscriptionManager> {
  private final Provider<Application> applicationProvider;

  /**
   * PersistentDataService input; ResourceSettingsFactory builds values of this type.
   */
  private final Provider<PersistentDataService> preferencesProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  public SubscriptionFactory(Provider<Application> applicationProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
  }

  /**
   * Static entry equal to the constructor; each call makes a new factory.
   */
  public static SubscriptionFactory create(Provider<Application> applicationProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider) {
    return new SubscriptionFactory(applicationProvider, preferencesProvider, deviceIdManagerProvider);
  }

  /**
   * The arguments go to AppModule.provideSubscriptionManager in this order: application, then
   * preferences, then deviceIdManager.
   */
  public static SubscriptionManager provideSubscription(Application application,
      PersistentDataService preferences, DeviceIdManager deviceIdManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSubscriptionManager(application, preferences, deviceIdManager));
  }

  @Override
  public SubscriptionManager get() {
    // Nothing is cached: each call resolves all three providers and calls AppModule again.
    return provideSubscription(applicationProvider.get(), preferencesProvider.get(), deviceIdManagerProvider.get());
  }
}
