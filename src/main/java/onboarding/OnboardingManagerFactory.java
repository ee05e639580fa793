/*
 * Dagger factory for the OnboardingManager binding that builds a PurpleOnboardingManager from
 * runtime settings, dynamic config and app preferences. get() resolves all three providers on
 * every call and passes them to newInstance, so each call builds a new manager. create and
 * newInstance are the static entry points, and callers only ever see the interface type.
 */
package onboarding;

import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.config.KeyValueLookup;

import dagger.internal.Factory;
import javax.inject.Provider;
import persistence.PersistentDataService;

/**
 * Factory for the onboarding manager over the runtime settings, the dynamic config and the app
 * preferences.
 */
public final class OnboardingManagerFactory implements Factory<OnboardingManager> {
  private final Provider<ConfigSource> runtimeSettingsProvider;

  private final Provider<KeyValueLookup> dynamicConfigProvider;

  private final Provider<PersistentDataService> appPreferencesProvider;

  /**
   * Only stores the providers; a null one fails first when get() calls it.
   */
  public OnboardingManagerFactory(Provider<ConfigSource> runtimeSettingsProvider,
      Provider<KeyValueLookup> dynamicConfigProvider,
      Provider<PersistentDataService> appPreferencesProvider) {
    this.runtimeSettingsProvider = runtimeSettingsProvider;
    this.dynamicConfigProvider = dynamicConfigProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public OnboardingManager get() {
    // The providers are resolved in parameter order: runtime settings, dynamic config, then
    // preferences.
    return newInstance(runtimeSettingsProvider.get(), dynamicConfigProvider.get(), appPreferencesProvider.get());
  }

  public static OnboardingManagerFactory create(Provider<ConfigSource> runtimeSettingsProvider,
      Provider<KeyValueLookup> dynamicConfigProvider,
      Provider<PersistentDataService> appPreferencesProvider) {
    return new OnboardingManagerFactory(runtimeSettingsProvider, dynamicConfigProvider, appPreferencesProvider);
  }

  public static OnboardingManager newInstance(ConfigSource runtimeSettings, KeyValueLookup dynamicConfig,
      PersistentDataService appPreferences) {
    // This is the only place the interface is bound to PurpleOnboardingManager; changing the
    // implementation changes just this line.
    return new PurpleOnboardingManager(runtimeSettings, dynamicConfig, appPreferences);
  }
}
