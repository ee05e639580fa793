package com.raltalor.purple.android;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Factory for SharedPreferences, built by AppModule.provideSoftBookmarkPreferences from the
 * Application.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> applicationProvider;

  public SharedPreferencesFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static SharedPreferencesFactory create(Provider<Application> applicationProvider) {
    return new SharedPreferencesFactory(applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application.
   */
  public static SharedPreferences provideSharedPreferences(Application application) {
    return Preconditions.e(AppModule.provideSoftBookmarkPreferences(application));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(applicationProvider.get());
  }
}
