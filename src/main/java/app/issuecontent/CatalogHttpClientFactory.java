/*
 * Derives the catalog HttpUrl from the KioskConfigurationManager by calling
 * CatalogModule.provideCatalogHttpClient; the value it returns is an HttpUrl, not a client object.
 * get() resolves the configuration manager on every call, so the URL is built from whatever
 * manager that provider returns at that moment.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kioskconfig.KioskConfigurationManager;
import okhttp3.HttpUrl;

/**
 * Produces the HttpUrl value consumed as httpClient by the repository factory, derived from the
 * configuration manager.
 */
public final class CatalogHttpClientFactory implements Factory<HttpUrl> {
  /**
   * The module instance on which provideCatalogHttpClient is called; it is fixed at construction.
   */
  private final CatalogModule catalogModule;

  private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

  public CatalogHttpClientFactory(CatalogModule catalogModule,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider) {
    this.catalogModule = catalogModule;
    this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
  }

  @Override
  public HttpUrl get() {
    return newInstance(catalogModule, kioskConfigurationManagerProvider.get());
  }

  public static CatalogHttpClientFactory create(CatalogModule catalogModule,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider) {
    return new CatalogHttpClientFactory(catalogModule, kioskConfigurationManagerProvider);
  }

  /**
   * Static entry that skips the provider, for callers that already hold the module and a
   * configuration manager.
   */
  public static HttpUrl newInstance(CatalogModule instance, KioskConfigurationManager kioskConfigurationManager) {
    // Preconditions.checkNotNullFromProvides rejects a null from provideCatalogHttpClient.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogHttpClient(kioskConfigurationManager));
  }
}
