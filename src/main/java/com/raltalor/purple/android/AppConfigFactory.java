/*
 * Supplies a SettingsStore on demand: get pulls a SettingsManager from the held provider and hands
 * it to provideAppConfig, which asks AppModule.bindSettingsStore for the store and rejects a null
 * result with a NullPointerException.
 */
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
  /**
   * Read once per get call, so each call receives whatever instance this provider hands out.
   */
  private final Provider<SettingsManager> settingsManagerProvider;

  public AppConfigFactory(Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static AppConfigFactory create(Provider<SettingsManager> settingsManagerProvider) {
    return new AppConfigFactory(settingsManagerProvider);
  }

  /**
   * The result depends only on the SettingsManager passed in.
   */
  public static SettingsStore provideAppConfig(SettingsManager settingsManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.bindSettingsStore(settingsManager));
  }

  @Override
  public SettingsStore get() {
    return provideAppConfig(settingsManagerProvider.get());
  }
}
