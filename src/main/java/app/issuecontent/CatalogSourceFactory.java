/*
 * Constructs a PackageBundleUrlResolver from the GraphQLCatalogRepository, the
 * KioskConfigurationManager and an IssueContentUrlBuilder. get() resolves the three providers in
 * that order and passes them to newInstance, which calls the resolver's constructor directly. The
 * resolver it returns is the type that CatalogStoreFactory takes to build a PackageBundleMapper.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import dagger.internal.Factory;
import kioskconfig.KioskConfigurationManager;

public final class CatalogSourceFactory implements Factory<PackageBundleUrlResolver> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

  private final Provider<IssueContentUrlBuilder> issueContentUrlBuilderProvider;

  public CatalogSourceFactory(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
      Provider<IssueContentUrlBuilder> issueContentUrlBuilderProvider) {
    this.repositoryProvider = repositoryProvider;
    this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
    this.issueContentUrlBuilderProvider = issueContentUrlBuilderProvider;
  }

  @Override
  public PackageBundleUrlResolver get() {
    // If any of the three providers throws, the resolver is not constructed; no null check
    // follows, because a constructor cannot return null.
    return newInstance(repositoryProvider.get(), kioskConfigurationManagerProvider.get(), issueContentUrlBuilderProvider.get());
  }

  public static CatalogSourceFactory create(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
      Provider<IssueContentUrlBuilder> issueContentUrlBuilderProvider) {
    return new CatalogSourceFactory(repositoryProvider, kioskConfigurationManagerProvider, issueContentUrlBuilderProvider);
  }

  /**
   * The parameter order here matches the resolver's constructor: repository, then configuration
   * manager, then URL builder.
   */
  public static PackageBundleUrlResolver newInstance(GraphQLCatalogRepository catalogRepository,
      KioskConfigurationManager kioskConfigurationManager, IssueContentUrlBuilder issueContentUrlBuilder) {
    return new PackageBundleUrlResolver(catalogRepository, kioskConfigurationManager, issueContentUrlBuilder);
  }
}
