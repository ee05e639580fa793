/*
 * Dependency-injection factory for the rating manager. It holds providers for persistent data,
 * runtime config and the app lifecycle service, and calls them only in get, passing the values in
 * that order.
 */
package appreview;

import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.rating.RatingManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import persistence.PersistentDataService;

/**
 * Factory for RatingManager (AppComponents' ratingManagerProvider).
 */
public final class RatingManagerFactory implements Factory<RatingManager> {
    /**
     * Supplies the PersistentDataService that newInstance receives as appPreferences.
     */
    private final Provider<PersistentDataService> appPreferencesProvider;
    private final Provider<RuntimeConfig> runtimeConfigProvider;
    private final Provider<AppLifecycleService> appLifecycleServiceProvider;

    public RatingManagerFactory(Provider<PersistentDataService> appPreferencesProvider,
            Provider<RuntimeConfig> runtimeConfigProvider, Provider<AppLifecycleService> appLifecycleServiceProvider) {
        this.appPreferencesProvider = appPreferencesProvider;
        this.runtimeConfigProvider = runtimeConfigProvider;
        this.appLifecycleServiceProvider = appLifecycleServiceProvider;
    }

    public static RatingManagerFactory create(Provider<PersistentDataService> appPreferencesProvider,
            Provider<RuntimeConfig> runtimeConfigProvider, Provider<AppLifecycleService> appLifecycleServiceProvider) {
        return new RatingManagerFactory(appPreferencesProvider, runtimeConfigProvider, appLifecycleServiceProvider);
    }

    public static RatingManager newInstance(PersistentDataService appPreferences, RuntimeConfig runtimeConfig,
            AppLifecycleService appLifecycleService) {
        // The three values go to the constructor by position, so this order must match the
        // manager's parameters.
        return new RatingManager(appPreferences, runtimeConfig, appLifecycleService);
    }

    @Override
    public RatingManager get() {
        // Builds a new manager on every call, asking each provider again.
        return newInstance(appPreferencesProvider.get(), runtimeConfigProvider.get(), appLifecycleServiceProvider.get());
    }
}
