package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.content.storage.PackageBundleMapper;

/**
 * Maps the URL resolver into a PackageBundleMapper via the catalog module.
 */
public final class CatalogStoreFactory implements Factory<PackageBundleMapper> {
  private final CatalogModule catalogModule;

  private final Provider<PackageBundleUrlResolver> sourceProvider;

  public CatalogStoreFactory(CatalogModule catalogModule,
      Provider<PackageBundleUrlResolver> sourceProvider) {
    this.catalogModule = catalogModule;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public PackageBundleMapper get() {
    // The resolver is fetched fresh on every get().
    return newInstance(catalogModule, sourceProvider.get());
  }

  public static CatalogStoreFactory create(CatalogModule catalogModule,
      Provider<PackageBundleUrlResolver> sourceProvider) {
    return new CatalogStoreFactory(catalogModule, sourceProvider);
  }

  public static PackageBundleMapper newInstance(CatalogModule instance,
      PackageBundleUrlResolver source) {
    // Preconditions.checkNotNullFromProvides fails fast on a null store.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogStore(source));
  }
}
