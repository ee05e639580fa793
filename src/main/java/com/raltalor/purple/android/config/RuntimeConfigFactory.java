/*
 * Dagger factory for RuntimeConfig. On each get it resolves an Application, a SettingsManager and
 * a MetadataManager from its providers and hands them to the constructor through newInstance.
 */
package com.raltalor.purple.android.config;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import metadata.MetadataManager;
import storage.SettingsManager;

/**
 * Factory for RuntimeConfig (a binding of the app component).
 */
public final class RuntimeConfigFactory implements Factory<RuntimeConfig> {
  private final Provider<Application> applicationProvider;

  private final Provider<SettingsManager> storageManagerProvider;

  private final Provider<MetadataManager> metadataManagerProvider;

  public RuntimeConfigFactory(Provider<Application> applicationProvider, Provider<SettingsManager> storageManagerProvider, Provider<MetadataManager> metadataManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.storageManagerProvider = storageManagerProvider;
    this.metadataManagerProvider = metadataManagerProvider;
  }

  @Override
  public RuntimeConfig get() {
    // Every call yields a new RuntimeConfig; the factory itself keeps no instance.
    return newInstance(applicationProvider.get(), storageManagerProvider.get(), metadataManagerProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get is called.
   */
  public static RuntimeConfigFactory create(Provider<Application> applicationProvider, Provider<SettingsManager> storageManagerProvider, Provider<MetadataManager> metadataManagerProvider) {
    return new RuntimeConfigFactory(applicationProvider, storageManagerProvider, metadataManagerProvider);
  }

  public static RuntimeConfig newInstance(Application application, SettingsManager storageManager, MetadataManager metadataManager) {
    return new RuntimeConfig(application, storageManager, metadataManager);
  }
}
