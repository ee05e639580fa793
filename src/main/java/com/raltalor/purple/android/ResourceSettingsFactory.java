/*
 * Builds a PersistentDataService from Android Resources and SharedPreferences by passing both to
 * AppModule.provideAppPreferences; get pulls the resources first, then the preferences, on every
 * call.
 */
package com.raltalor.purple.android;

import android.content.SharedPreferences;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.PersistentDataService;
import javax.inject.Provider;

public final class ResourceSettingsFactory implements Factory<PersistentDataService> {
  private final Provider<Resources> resourcesProvider;

  /**
   * SharedPreferences input; SharedPreferencesFactory builds values of this type from a Context.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public ResourceSettingsFactory(Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static ResourceSettingsFactory create(Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ResourceSettingsFactory(resourcesProvider, preferencesProvider);
  }

  public static PersistentDataService provideResourceSettings(Resources resources,
      SharedPreferences preferences) {
    // Throws NullPointerException if AppModule returns null, so callers never receive a null
    // PersistentDataService from here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppPreferences(resources, preferences));
  }

  @Override
  public PersistentDataService get() {
    return provideResourceSettings(resourcesProvider.get(), preferencesProvider.get());
  }
}
