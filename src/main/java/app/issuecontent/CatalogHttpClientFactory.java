package app.issuecontent;

import inject.Provider;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import configuration.KioskConfigurationManager;
import okhttp3.t_2;

/**
 * Produces the t_2 value consumed as httpClient by the repository factory, derived from the
 * configuration manager.
 */
public final class CatalogHttpClientFactory implements Factory<t_2> {
  private final CatalogModule catalogModule;

  private final Provider<KioskConfigurationManager> sessionProvider;

  public CatalogHttpClientFactory(CatalogModule catalogModule,
      Provider<KioskConfigurationManager> sessionProvider) {
    this.catalogModule = catalogModule;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public t_2 get() {
    // The configuration manager is resolved on each call.
    return newInstance(catalogModule, sessionProvider.get());
  }

  public static CatalogHttpClientFactory create(CatalogModule catalogModule,
      Provider<KioskConfigurationManager> sessionProvider) {
    return new CatalogHttpClientFactory(catalogModule, sessionProvider);
  }

  public static t_2 newInstance(CatalogModule instance, KioskConfigurationManager session) {
    // Preconditions.e rejects a null from provideCatalogHttpClient.
    return Preconditions.e(instance.provideCatalogHttpClient(session));
  }
}
