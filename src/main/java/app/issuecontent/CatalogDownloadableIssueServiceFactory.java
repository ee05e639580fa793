/*
 * Creates a CatalogDownloadableIssueService straight from its constructor, fed by a
 * GraphQLCatalogRepository and a DispatcherProvider, with no module method involved. get()
 * resolves both providers, repository first, and passes the values to newInstance.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;

public final class CatalogDownloadableIssueServiceFactory implements Factory<CatalogDownloadableIssueService> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public CatalogDownloadableIssueServiceFactory(
      Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  @Override
  public CatalogDownloadableIssueService get() {
    // Each call asks both providers again, so whether the repository is shared between services
    // depends on how its provider is scoped, not on this factory.
    return newInstance(repositoryProvider.get(), dispatcherProviderProvider.get());
  }

  public static CatalogDownloadableIssueServiceFactory create(
      Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new CatalogDownloadableIssueServiceFactory(repositoryProvider, dispatcherProviderProvider);
  }

  public static CatalogDownloadableIssueService newInstance(GraphQLCatalogRepository repository,
      DispatcherProvider dispatcherProvider) {
    // A constructor call never returns null, so no Preconditions check wraps it here.
    return new CatalogDownloadableIssueService(repository, dispatcherProvider);
  }
}
