package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import dagger.internal.Factory;
import kioskconfig.KioskConfigurationManager;

/**
 * Constructs PackageBundleUrlResolver directly, so its result is not null-checked.
 */
public final class CatalogSourceFactory implements Factory<PackageBundleUrlResolver> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<KioskConfigurationManager> sessionProvider;

  /**
   * Named cacheProvider but supplies an IssueContentUrlBuilder, the resolver's third argument.
   */
  private final Provider<IssueContentUrlBuilder> cacheProvider;

  public CatalogSourceFactory(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> sessionProvider,
      Provider<IssueContentUrlBuilder> cacheProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PackageBundleUrlResolver get() {
    // All three dependencies are resolved per call, in constructor order.
    return newInstance(repositoryProvider.get(), sessionProvider.get(), cacheProvider.get());
  }

  public static CatalogSourceFactory create(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> sessionProvider,
      Provider<IssueContentUrlBuilder> cacheProvider) {
    return new CatalogSourceFactory(repositoryProvider, sessionProvider, cacheProvider);
  }

  public static PackageBundleUrlResolver newInstance(GraphQLCatalogRepository catalogRepository,
      KioskConfigurationManager session, IssueContentUrlBuilder cache) {
    return new PackageBundleUrlResolver(catalogRepository, session, cache);
  }
}
