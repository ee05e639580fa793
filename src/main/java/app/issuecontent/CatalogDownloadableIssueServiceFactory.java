package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;

/**
 * Constructs the service directly rather than through a module method, so no null check is applied
 * to the result.
 */
public final class CatalogDownloadableIssueServiceFactory implements Factory<CatalogDownloadableIssueService> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  /**
   * Despite its name this provider supplies a DispatcherProvider, passed as the service's second
   * constructor argument.
   */
  private final Provider<DispatcherProvider> preferencesProvider;

  public CatalogDownloadableIssueServiceFactory(
      Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<DispatcherProvider> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CatalogDownloadableIssueService get() {
    // Repository and dispatcher are both resolved per call; this factory holds no shared instance.
    return newInstance(repositoryProvider.get(), preferencesProvider.get());
  }

  public static CatalogDownloadableIssueServiceFactory create(
      Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<DispatcherProvider> preferencesProvider) {
    return new CatalogDownloadableIssueServiceFactory(repositoryProvider, preferencesProvider);
  }

  public static CatalogDownloadableIssueService newInstance(GraphQLCatalogRepository repository,
      DispatcherProvider preferences) {
    return new CatalogDownloadableIssueService(repository, preferences);
  }
}
