/*
 * Resolves a Context on each get and returns the default SharedPreferences for it through androidx
 * PreferenceManager.
 */
package com.raltalor.purple.android;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for the app's default SharedPreferences (the app preferences).
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  /**
   * Any Context works; getDefaultSharedPreferences uses its package name to pick the default
   * preferences file.
   */
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences newInstance(Context context) {
    // Calls the library directly rather than an AppModule method, and applies no
    // checkNotNullFromProvides check.
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
