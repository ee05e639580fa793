/*
 * Adapts a CatalogDownloadableIssueService into the app.content.storage DownloadableIssueService
 * type by passing it through CatalogModule.provideDownloadableIssueService. Its input is the type
 * that CatalogDownloadableIssueServiceFactory constructs, so the two factories form a two-step
 * chain from the GraphQL repository to the storage-facing service.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;
import com.raltalor.purple.android.kiosk.CatalogModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.content.storage.DownloadableIssueService;

public final class DownloadableIssueServiceFactory implements Factory<DownloadableIssueService> {
  private final CatalogModule catalogModule;

  private final Provider<CatalogDownloadableIssueService> serviceProvider;

  public DownloadableIssueServiceFactory(CatalogModule catalogModule,
      Provider<CatalogDownloadableIssueService> serviceProvider) {
    this.catalogModule = catalogModule;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DownloadableIssueService get() {
    // The service provider is resolved on each call before the module method runs; a failure there
    // stops the call.
    return newInstance(catalogModule, serviceProvider.get());
  }

  public static DownloadableIssueServiceFactory create(CatalogModule catalogModule,
      Provider<CatalogDownloadableIssueService> serviceProvider) {
    return new DownloadableIssueServiceFactory(catalogModule, serviceProvider);
  }

  public static DownloadableIssueService newInstance(CatalogModule instance,
      CatalogDownloadableIssueService service) {
    // Preconditions.checkNotNullFromProvides rejects a null result from provideDownloadableIssueService.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadableIssueService(service));
  }
}
