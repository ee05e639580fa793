/*
 * Assembles the GraphQLCatalogRepository through CatalogModule.provideGraphQLCatalogRepository
 * from the Application, the catalog HttpUrl, the CatalogQueries API, an OkHttpClient, the
 * CatalogDatabase, the EntitlementManager, an IssueContentManager provider and a CoroutineScope.
 * Several inputs match the outputs of other factories here: CatalogHttpClientFactory yields the
 * HttpUrl, CatalogGraphQlApiFactory the CatalogQueries and CatalogDatabaseFactory the database.
 * get() resolves seven of the providers at once and forwards issueContentProvider unresolved.
 */
package app.issuecontent;

import javax.inject.Provider;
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
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class GraphQLCatalogRepositoryFactory implements Factory<GraphQLCatalogRepository> {
  private final CatalogModule catalogModule;

  private final Provider<Application> applicationProvider;

  /**
   * Supplies the HttpUrl that newInstance receives under the name httpClient.
   */
  private final Provider<HttpUrl> catalogUrlProvider;

  private final Provider<CatalogQueries> catalogQueriesProvider;

  /**
   * The OkHttpClient is a separate input from the HttpUrl; both are resolved on each get() call.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CatalogDatabase> databaseProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  /**
   * The only provider that get() passes along as a Provider, so resolving the IssueContentManager
   * is left to whatever the module does with it.
   */
  private final Provider<IssueContentManager> issueContentProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public GraphQLCatalogRepositoryFactory(CatalogModule catalogModule,
      Provider<Application> applicationProvider, Provider<HttpUrl> catalogUrlProvider,
      Provider<CatalogQueries> catalogQueriesProvider, Provider<OkHttpClient> clientProvider,
      Provider<CatalogDatabase> databaseProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.catalogModule = catalogModule;
    this.applicationProvider = applicationProvider;
    this.catalogUrlProvider = catalogUrlProvider;
    this.catalogQueriesProvider = catalogQueriesProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.entitlementProvider = entitlementProvider;
    this.issueContentProvider = issueContentProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GraphQLCatalogRepository get() {
    // Providers are resolved left to right; if databaseProvider throws, for example,
    // entitlementProvider is never asked and the module method is not called.
    return newInstance(catalogModule, applicationProvider.get(), catalogUrlProvider.get(), catalogQueriesProvider.get(), clientProvider.get(), databaseProvider.get(), entitlementProvider.get(), issueContentProvider, scopeProvider.get());
  }

  /**
   * Static form of the constructor, with the same nine arguments in the same order.
   */
  public static GraphQLCatalogRepositoryFactory create(CatalogModule catalogModule,
      Provider<Application> applicationProvider, Provider<HttpUrl> catalogUrlProvider,
      Provider<CatalogQueries> catalogQueriesProvider, Provider<OkHttpClient> clientProvider,
      Provider<CatalogDatabase> databaseProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new GraphQLCatalogRepositoryFactory(catalogModule, applicationProvider, catalogUrlProvider, catalogQueriesProvider, clientProvider, databaseProvider, entitlementProvider, issueContentProvider, scopeProvider);
  }

  /**
   * Direct callers must supply a Provider for the IssueContentManager but plain instances for
   * everything else.
   */
  public static GraphQLCatalogRepository newInstance(CatalogModule instance, Application application,
      HttpUrl httpClient, CatalogQueries graphQlApi, OkHttpClient client,
      CatalogDatabase database, EntitlementManager entitlement,
      Provider<IssueContentManager> issueContentProvider, CoroutineScope scope) {
    // Parameter order must follow provideGraphQLCatalogRepository; the null result is rejected by
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideGraphQLCatalogRepository(application, httpClient, graphQlApi, client, database, entitlement, issueContentProvider, scope));
  }
}
