/*
 * Supplies KioskContext by handing a PurpleKioskContext to AppModule.bindKioskContext. get goes
 * through the static newInstance, which code already holding an instance can also call directly.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for KioskContext (a binding of the app component).
 */
public final class KioskContextFactory implements Factory<KioskContext> {
  private final Provider<PurpleKioskContext> kioskContextProvider;

  public KioskContextFactory(Provider<PurpleKioskContext> kioskContextProvider) {
    this.kioskContextProvider = kioskContextProvider;
  }

  @Override
  public KioskContext get() {
    // No result is kept here; each call asks the provider again.
    return newInstance(kioskContextProvider.get());
  }

  public static KioskContextFactory create(Provider<PurpleKioskContext> kioskContextProvider) {
    return new KioskContextFactory(kioskContextProvider);
  }

  public static KioskContext newInstance(PurpleKioskContext kioskContext) {
    return AppModule.bindKioskContext(kioskContext);
  }
}
