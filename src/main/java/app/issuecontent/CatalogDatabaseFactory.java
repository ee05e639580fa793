/*
 * Builds the CatalogDatabase for injection by handing the Application to
 * CatalogModule.provideCatalogDatabase. get() resolves the Application on each call and delegates
 * to newInstance, which callers holding both arguments can also use directly.
 */
package app.issuecontent;

import javax.inject.Provider;
import android.app.Application;
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CatalogDatabaseFactory implements Factory<CatalogDatabase> {
  /**
   * Held as the module object itself rather than as a provider, because provideCatalogDatabase is
   * an instance method of it.
   */
  private final CatalogModule catalogModule;

  private final Provider<Application> applicationProvider;

  public CatalogDatabaseFactory(CatalogModule catalogModule,
      Provider<Application> applicationProvider) {
    this.catalogModule = catalogModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CatalogDatabase get() {
    return newInstance(catalogModule, applicationProvider.get());
  }

  public static CatalogDatabaseFactory create(CatalogModule catalogModule,
      Provider<Application> applicationProvider) {
    return new CatalogDatabaseFactory(catalogModule, applicationProvider);
  }

  public static CatalogDatabase newInstance(CatalogModule instance, Application application) {
    // Preconditions.checkNotNullFromProvides fails fast if provideCatalogDatabase returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogDatabase(application));
  }
}
