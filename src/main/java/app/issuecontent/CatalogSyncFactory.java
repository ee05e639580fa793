/*
 * Supplies CatalogSync through CatalogModule.provideCatalogSync, handing the module the
 * GraphQLCatalogSynchronizer provider itself rather than an instance. Because get() never calls
 * synchronizerProvider.get(), building a CatalogSync does not by itself create the synchronizer
 * and its many dependencies; that happens only when something asks the provider.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.catalog.CatalogSync;
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CatalogSyncFactory implements Factory<CatalogSync> {
  private final CatalogModule catalogModule;

  private final Provider<GraphQLCatalogSynchronizer> synchronizerProvider;

  public CatalogSyncFactory(CatalogModule catalogModule,
      Provider<GraphQLCatalogSynchronizer> synchronizerProvider) {
    this.catalogModule = catalogModule;
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public CatalogSync get() {
    return newInstance(catalogModule, synchronizerProvider);
  }

  public static CatalogSyncFactory create(CatalogModule catalogModule,
      Provider<GraphQLCatalogSynchronizer> synchronizerProvider) {
    return new CatalogSyncFactory(catalogModule, synchronizerProvider);
  }

  /**
   * Takes a Provider, not a synchronizer, so a direct caller must supply a provider rather than a
   * built instance.
   */
  public static CatalogSync newInstance(CatalogModule instance,
      Provider<GraphQLCatalogSynchronizer> synchronizer) {
    // The returned CatalogSync is checked against null by Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogSync(synchronizer));
  }
}
