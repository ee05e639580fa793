/*
 * Dependency-injection factory for the app resources manager, taking eight providers: application,
 * Android resources, persistent data, config, request URL builder, connectivity, HTTP client and
 * dispatchers. Values are fetched only inside get, in that order, and passed by position to the
 * manager's constructor through newInstance. The constructor, create and newInstance must
 * therefore list the dependencies in the same order.
 */
package appresources;

import android.app.Application;
import com.raltalor.purple.android.AndroidResources;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import persistence.PersistentDataService;
import request.PurpleManagerRequestUrlBuilder;

/**
 * Factory for PurpleAppResourcesManager (a binding of the app component).
 */
public final class PurpleAppResourcesManagerFactory implements Factory<PurpleAppResourcesManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<AndroidResources> androidResourcesProvider;

  /**
   * Supplies the PersistentDataService that newInstance receives as appPreferences.
   */
  private final Provider<PersistentDataService> appPreferencesProvider;

  /**
   * Supplies the ConfigSource that newInstance receives as runtimeSettings.
   */
  private final Provider<ConfigSource> runtimeSettingsProvider;

  private final Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Named for what it provides, a DispatcherProvider, which is why the suffix is doubled.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  /**
   * Only stores the providers; no provider is called until get runs.
   */
  public PurpleAppResourcesManagerFactory(Provider<Application> applicationProvider, Provider<AndroidResources> androidResourcesProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<ConfigSource> runtimeSettingsProvider, Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.applicationProvider = applicationProvider;
    this.androidResourcesProvider = androidResourcesProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.runtimeSettingsProvider = runtimeSettingsProvider;
    this.requestUrlBuilderProvider = requestUrlBuilderProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  @Override
  public PurpleAppResourcesManager get() {
    // Each call fetches all eight values and builds a new manager. Whether a provider returns a
    // shared or a fresh instance depends on that provider's own binding.
    return newInstance(applicationProvider.get(), androidResourcesProvider.get(), appPreferencesProvider.get(), runtimeSettingsProvider.get(), requestUrlBuilderProvider.get(), connectivityServiceProvider.get(), okHttpClientProvider.get(), dispatcherProviderProvider.get());
  }

  /**
   * The static counterpart of the constructor, with the same parameters in the same order.
   */
  public static PurpleAppResourcesManagerFactory create(Provider<Application> applicationProvider, Provider<AndroidResources> androidResourcesProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<ConfigSource> runtimeSettingsProvider, Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new PurpleAppResourcesManagerFactory(applicationProvider, androidResourcesProvider, appPreferencesProvider, runtimeSettingsProvider, requestUrlBuilderProvider, connectivityServiceProvider, okHttpClientProvider, dispatcherProviderProvider);
  }

  /**
   * Builds the manager directly from ready values, with no providers involved. get routes through
   * here, so both paths build the manager the same way.
   */
  public static PurpleAppResourcesManager newInstance(Application application, AndroidResources androidResources, PersistentDataService appPreferences, ConfigSource runtimeSettings, PurpleManagerRequestUrlBuilder requestUrlBuilder, ConnectivityService connectivityService, OkHttpClient okHttpClient, DispatcherProvider dispatcherProvider) {
    return new PurpleAppResourcesManager(application, androidResources, appPreferences, runtimeSettings, requestUrlBuilder, connectivityService, okHttpClient, dispatcherProvider);
  }
}
