/*
 * Builds a PurplePushManager from the Application, a FirebaseService, the RuntimeConfig, a
 * PushRegistrationAPI, a PersistentDataService, the MetadataManager and a DispatcherProvider. get
 * resolves each provider in that order and hands the values to providePurplePushManager, which
 * forwards them to AppModule.providePushManager and throws a NullPointerException if the module
 * returns null. PushManagerFactory takes a PurplePushManager of this type as its input.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushRegistrationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.PersistentDataService;
import dispatchers.DispatcherProvider;
import firebase.FirebaseService;
import javax.inject.Provider;
import metadata.MetadataManager;

/**
 * Factory for PurplePushManager with seven inputs.
 */
public final class PurplePushManagerFactory implements Factory<PurplePushManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  private final Provider<RuntimeConfig> configProvider;

  /**
   * Holds a PushRegistrationAPI provider; its value is passed as the pushStore argument.
   */
  private final Provider<PushRegistrationAPI> pushStoreProvider;

  /**
   * Holds a PersistentDataService provider; its value is passed as the preferences argument.
   */
  private final Provider<PersistentDataService> preferencesProvider;

  private final Provider<MetadataManager> metadataManagerProvider;

  /**
   * Resolved last in get, just before AppModule is called.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  /**
   * Stores all seven providers without calling any of them, so creating the factory builds none of
   * its inputs.
   */
  public PurplePushManagerFactory(Provider<Application> applicationProvider,
      Provider<FirebaseService> firebaseServiceProvider, Provider<RuntimeConfig> configProvider,
      Provider<PushRegistrationAPI> pushStoreProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<MetadataManager> metadataManagerProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.applicationProvider = applicationProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.configProvider = configProvider;
    this.pushStoreProvider = pushStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.metadataManagerProvider = metadataManagerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  public static PurplePushManagerFactory create(Provider<Application> applicationProvider,
      Provider<FirebaseService> firebaseServiceProvider, Provider<RuntimeConfig> configProvider,
      Provider<PushRegistrationAPI> pushStoreProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<MetadataManager> metadataManagerProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new PurplePushManagerFactory(applicationProvider, firebaseServiceProvider, configProvider, pushStoreProvider, preferencesProvider, metadataManagerProvider, dispatcherProviderProvider);
  }

  /**
   * Static form for callers that already hold all seven values; they reach
   * AppModule.providePushManager positionally in this parameter order, and a null result becomes a
   * NullPointerException.
   */
  public static PurplePushManager providePurplePushManager(Application application,
      FirebaseService firebaseService, RuntimeConfig config, PushRegistrationAPI pushStore,
      PersistentDataService preferences, MetadataManager metadataManager, DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePushManager(application, firebaseService, config, pushStore, preferences, metadataManager, dispatcherProvider));
  }

  @Override
  public PurplePushManager get() {
    // Each call resolves all seven providers before AppModule runs, so an exception from any
    // provider aborts the build before AppModule is reached and leaves the later providers
    // uncalled.
    return providePurplePushManager(applicationProvider.get(), firebaseServiceProvider.get(), configProvider.get(), pushStoreProvider.get(), preferencesProvider.get(), metadataManagerProvider.get(), dispatcherProviderProvider.get());
  }
}
