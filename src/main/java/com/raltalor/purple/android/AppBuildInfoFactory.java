/*
 * Dagger factory that creates a new AndroidResources from the injected Application on every get;
 * it neither caches nor checks for null.
 */
package com.raltalor.purple.android;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for AndroidResources (a binding of the app component).
 */
public final class AppBuildInfoFactory implements Factory<AndroidResources> {
  private final Provider<Application> applicationProvider;

  public AppBuildInfoFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AndroidResources get() {
    // The Application is taken from the provider when get is called, not at construction.
    return newInstance(applicationProvider.get());
  }

  public static AppBuildInfoFactory create(Provider<Application> applicationProvider) {
    return new AppBuildInfoFactory(applicationProvider);
  }

  public static AndroidResources newInstance(Application application) {
    return new AndroidResources(application);
  }
}
