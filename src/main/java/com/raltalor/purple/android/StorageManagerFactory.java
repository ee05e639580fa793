/*
 * Supplies a SettingsManager by resolving the Application and passing it to
 * AppModule.provideSettingsStore, with a null result rejected; AppConfigFactory takes a
 * SettingsManager of this type as input.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.SettingsManager;

/**
 * Factory for SettingsManager, built by AppModule.provideSettingsStore from the Application.
 */
public final class StorageManagerFactory implements Factory<SettingsManager> {
  private final Provider<Application> applicationProvider;

  public StorageManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static StorageManagerFactory create(Provider<Application> applicationProvider) {
    return new StorageManagerFactory(applicationProvider);
  }

  public static SettingsManager provideStorageManager(Application application) {
    // Throws NullPointerException via checkNotNullFromProvides when AppModule returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideSettingsStore(application));
  }

  @Override
  public SettingsManager get() {
    // Resolves the Application on every call; this factory keeps no built SettingsManager.
    return provideStorageManager(applicationProvider.get());
  }
}
