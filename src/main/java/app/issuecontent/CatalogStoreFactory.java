/*
 * Turns a PackageBundleUrlResolver into the app.content.storage PackageBundleMapper through
 * CatalogModule.provideCatalogStore. The resolver is taken from its provider at each get() call
 * and handed to the module method unchanged.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.content.storage.PackageBundleMapper;

public final class CatalogStoreFactory implements Factory<PackageBundleMapper> {
  /**
   * The module whose provideCatalogStore instance method builds the mapper.
   */
  private final CatalogModule catalogModule;

  private final Provider<PackageBundleUrlResolver> packageBundleUrlResolverProvider;

  public CatalogStoreFactory(CatalogModule catalogModule,
      Provider<PackageBundleUrlResolver> packageBundleUrlResolverProvider) {
    this.catalogModule = catalogModule;
    this.packageBundleUrlResolverProvider = packageBundleUrlResolverProvider;
  }

  @Override
  public PackageBundleMapper get() {
    return newInstance(catalogModule, packageBundleUrlResolverProvider.get());
  }

  public static CatalogStoreFactory create(CatalogModule catalogModule,
      Provider<PackageBundleUrlResolver> packageBundleUrlResolverProvider) {
    return new CatalogStoreFactory(catalogModule, packageBundleUrlResolverProvider);
  }

  /**
   * Usable without a provider when the caller already has a resolver, for instance one built by
   * CatalogSourceFactory.newInstance.
   */
  public static PackageBundleMapper newInstance(CatalogModule instance,
      PackageBundleUrlResolver packageBundleUrlResolver) {
    // Preconditions.checkNotNullFromProvides fails fast on a null store.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogStore(packageBundleUrlResolver));
  }
}
