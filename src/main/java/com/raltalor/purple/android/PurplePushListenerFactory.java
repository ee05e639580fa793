/*
 * Supplies a PurplePushListener built from the Application alone: get takes the Application from
 * its provider and passes it to providePushListener.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.push.PurplePushListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PurplePushListenerFactory implements Factory<PurplePushListener> {
  /**
   * The only input; fetched afresh on every get call.
   */
  private final Provider<Application> applicationProvider;

  public PurplePushListenerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Creates a new factory on every call; nothing is shared between factory instances.
   */
  public static PurplePushListenerFactory create(Provider<Application> applicationProvider) {
    return new PurplePushListenerFactory(applicationProvider);
  }

  /**
   * The listener is whatever AppModule.providePushListener returns, passed through
   * Preconditions.checkNotNullFromProvides.
   */
  public static PurplePushListener providePushListener(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePushListener(application));
  }

  @Override
  public PurplePushListener get() {
    // Each call makes a fresh AppModule call, so whether listeners are shared depends on
    // AppModule, not on this factory.
    return providePushListener(applicationProvider.get());
  }
}
