/*
 * Dagger factory for the soft-bookmark SharedPreferences: get reads the Application from the
 * provider and delegates to the static method, which calls
 * AppModule.provideSoftBookmarkPreferences.
 */
package com.raltalor.purple.android;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for SharedPreferences, built by AppModule.provideSoftBookmarkPreferences from the
 * Application.
 */
public final class BookmarkPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> applicationProvider;

  public BookmarkPreferencesFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static BookmarkPreferencesFactory create(Provider<Application> applicationProvider) {
    return new BookmarkPreferencesFactory(applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application.
   */
  public static SharedPreferences provideSharedPreferences(Application application) {
    // Throws a NullPointerException instead of returning null when the provide method yields null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideSoftBookmarkPreferences(application));
  }

  @Override
  public SharedPreferences get() {
    // The provider is read on every call, not once at construction.
    return provideSharedPreferences(applicationProvider.get());
  }
}
