/*
 * Supplies SharingManager from a ConfigSource and a KioskManager through
 * AppModule.provideSharingManager; get fetches both and goes through the static method.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.kiosk.KioskManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.sharing.SharingManager;

/**
 * Factory for SharingManager, built from ConfigSource and KioskManager.
 */
public final class ShareManagerFactory implements Factory<SharingManager> {
  private final Provider<ConfigSource> configProvider;

  private final Provider<KioskManager> kioskProvider;

  public ShareManagerFactory(Provider<ConfigSource> configProvider,
      Provider<KioskManager> kioskProvider) {
    this.configProvider = configProvider;
    this.kioskProvider = kioskProvider;
  }

  public static ShareManagerFactory create(Provider<ConfigSource> configProvider,
      Provider<KioskManager> kioskProvider) {
    return new ShareManagerFactory(configProvider, kioskProvider);
  }

  /**
   * The config goes first and the kiosk second, matching AppModule.provideSharingManager.
   */
  public static SharingManager provideKioskConfig(ConfigSource config, KioskManager kiosk) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so get
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideSharingManager(config, kiosk));
  }

  @Override
  public SharingManager get() {
    // Both providers are asked on every call and nothing is cached. The config is fetched first,
    // because Java evaluates arguments left to right.
    return provideKioskConfig(configProvider.get(), kioskProvider.get());
  }
}
