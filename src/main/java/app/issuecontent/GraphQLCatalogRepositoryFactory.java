package app.issuecontent;

import inject.Provider;
import android.app.Application;
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.catalog.graphql.CatalogQueries;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.t_2;
import okhttp3.x_2;

/**
 * Supplies the GraphQL catalog repository from the catalog module using eight dependencies.
 */
public final class GraphQLCatalogRepositoryFactory implements Factory<GraphQLCatalogRepository> {
  private final CatalogModule catalogModule;

  private final Provider<Application> applicationProvider;

  /**
   * Named httpClientProvider but typed t_2, which is also the type RetrofitFactory takes as its
   * URL; clientProvider holds the x_2 value.
   */
  private final Provider<t_2> httpClientProvider;

  private final Provider<CatalogQueries> graphQlApiProvider;

  private final Provider<x_2> clientProvider;

  private final Provider<CatalogDatabase> databaseProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  private final Provider<IssueContentManager> issueContentProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public GraphQLCatalogRepositoryFactory(CatalogModule catalogModule,
      Provider<Application> applicationProvider, Provider<t_2> httpClientProvider,
      Provider<CatalogQueries> graphQlApiProvider, Provider<x_2> clientProvider,
      Provider<CatalogDatabase> databaseProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.catalogModule = catalogModule;
    this.applicationProvider = applicationProvider;
    this.httpClientProvider = httpClientProvider;
    this.graphQlApiProvider = graphQlApiProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.entitlementProvider = entitlementProvider;
    this.issueContentProvider = issueContentProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GraphQLCatalogRepository get() {
    // issueContentProvider is passed as a Provider, not resolved, so the repository gets the
    // content manager lazily; all other dependencies are resolved immediately.
    return newInstance(catalogModule, applicationProvider.get(), httpClientProvider.get(), graphQlApiProvider.get(), clientProvider.get(), databaseProvider.get(), entitlementProvider.get(), issueContentProvider, scopeProvider.get());
  }

  public static GraphQLCatalogRepositoryFactory create(CatalogModule catalogModule,
      Provider<Application> applicationProvider, Provider<t_2> httpClientProvider,
      Provider<CatalogQueries> graphQlApiProvider, Provider<x_2> clientProvider,
      Provider<CatalogDatabase> databaseProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new GraphQLCatalogRepositoryFactory(catalogModule, applicationProvider, httpClientProvider, graphQlApiProvider, clientProvider, databaseProvider, entitlementProvider, issueContentProvider, scopeProvider);
  }

  public static GraphQLCatalogRepository newInstance(CatalogModule instance, Application application,
      t_2 httpClient, CatalogQueries graphQlApi, x_2 client,
      CatalogDatabase database, EntitlementManager entitlement,
      Provider<IssueContentManager> issueContentProvider, CoroutineScope scope) {
    // Parameter order must follow provideGraphQLCatalogRepository; the null result is rejected by
    // Preconditions.e.
    return Preconditions.e(instance.provideGraphQLCatalogRepository(application, httpClient, graphQlApi, client, database, entitlement, issueContentProvider, scope));
  }
}
