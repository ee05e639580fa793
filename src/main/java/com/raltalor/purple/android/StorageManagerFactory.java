package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.StorageManager;

/**
 * Factory for StorageManager, built by AppModule.provideSettingsStore from the Application.
 */
public final class StorageManagerFactory implements Factory<StorageManager> {
  private final Provider<Application> applicationProvider;

  public StorageManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static StorageManagerFactory create(Provider<Application> applicationProvider) {
    return new StorageManagerFactory(applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application.
   */
  public static StorageManager provideStorageManager(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSettingsStore(application));
  }

  @Override
  public StorageManager get() {
    return provideStorageManager(applicationProvider.get());
  }
}
