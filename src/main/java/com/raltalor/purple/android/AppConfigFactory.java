package com.raltalor.purple.android;

import com.raltalor.purple.android.config.SettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.SettingsManager;

/**
 * Factory that derives SettingsStore from SettingsManager through AppModule.bindSettingsStore.
 */
public final class AppConfigFactory implements Factory<SettingsStore> {
  private final Provider<SettingsManager> storeProvider;

  public AppConfigFactory(Provider<SettingsManager> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static AppConfigFactory create(Provider<SettingsManager> storeProvider) {
    return new AppConfigFactory(storeProvider);
  }

  /**
   * The result depends only on the SettingsManager passed in.
   */
  public static SettingsStore provideAppConfig(SettingsManager store) {
    return Preconditions.checkNotNullFromProvides(AppModule.bindSettingsStore(store));
  }

  @Override
  public SettingsStore get() {
    return provideAppConfig(storeProvider.get());
  }
}
