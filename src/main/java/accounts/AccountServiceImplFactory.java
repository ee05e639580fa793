/*
 * Dagger factory for AccountServiceImpl. It keeps four providers, and on every get() it asks each
 * one for a value and passes the results to newInstance, which calls the constructor. Nothing is
 * cached here, so each get() yields a new service object. create() builds the factory from the
 * same four providers. newInstance() builds a service straight from ready values and is the only
 * place the constructor is invoked.
 */
package accounts;

import com.raltalor.purple.android.account.AccountServiceImpl;
import com.raltalor.purple.android.account.AccountStore;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Factory for the account service; the account data are kept by its store and follow the entitlement login
 * (the repository is only a dependency).
 */
public final class AccountServiceImplFactory implements Factory<AccountServiceImpl> {
  private final Provider<AccountStore> accountStoreProvider;

  private final Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public AccountServiceImplFactory(Provider<AccountStore> accountStoreProvider, Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider,
      Provider<EntitlementManager> entitlementManagerProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.graphQLCatalogRepositoryProvider = graphQLCatalogRepositoryProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AccountServiceImpl get() {
    // The providers are resolved in a fixed order on every call: store, repository, entitlement
    // manager, scope. A provider that creates objects therefore creates them again for each
    // service built.
    return newInstance(accountStoreProvider.get(), graphQLCatalogRepositoryProvider.get(), entitlementManagerProvider.get(), coroutineScopeProvider.get());
  }

  public static AccountServiceImplFactory create(Provider<AccountStore> accountStoreProvider, Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider,
      Provider<EntitlementManager> entitlementManagerProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    return new AccountServiceImplFactory(accountStoreProvider, graphQLCatalogRepositoryProvider, entitlementManagerProvider, coroutineScopeProvider);
  }

  /**
   * Static, so a caller that already holds the dependencies can build a service without going
   * through any provider.
   */
  public static AccountServiceImpl newInstance(AccountStore accountStore, GraphQLCatalogRepository graphQLCatalogRepository,
      EntitlementManager entitlementManager, CoroutineScope coroutineScope) {
    return new AccountServiceImpl(accountStore, entitlementManager, coroutineScope);
  }
}
