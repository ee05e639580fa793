package com.raltalor.purple.android;

import com.raltalor.purple.android.config.SettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.StorageManager;

/**
 * Factory that derives SettingsStore from StorageManager through AppModule.bindReleaseConfig.
 */
public final class AppConfigFactory implements Factory<SettingsStore> {
  private final Provider<StorageManager> storeProvider;

  public AppConfigFactory(Provider<StorageManager> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static AppConfigFactory create(Provider<StorageManager> storeProvider) {
    return new AppConfigFactory(storeProvider);
  }

  /**
   * The result depends only on the StorageManager passed in.
   */
  public static SettingsStore provideAppConfig(StorageManager store) {
    return Preconditions.checkNotNullFromProvides(AppModule.bindReleaseConfig(store));
  }

  @Override
  public SettingsStore get() {
    return provideAppConfig(storeProvider.get());
  }
}
