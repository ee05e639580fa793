package accounts;

import com.raltalor.purple.android.account.AccountServiceImpl;
import com.raltalor.purple.android.account.AccountStore;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for the account service; the account data are kept by its store (the repository is only a dependency).
 */
public final class AccountServiceImplFactory implements Factory<AccountServiceImpl> {
  private final Provider<AccountStore> accountStoreProvider;

  private final Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider;

  public AccountServiceImplFactory(Provider<AccountStore> accountStoreProvider, Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.graphQLCatalogRepositoryProvider = graphQLCatalogRepositoryProvider;
  }

  @Override
  public AccountServiceImpl get() {
    return newInstance(accountStoreProvider.get(), graphQLCatalogRepositoryProvider.get());
  }

  public static AccountServiceImplFactory create(Provider<AccountStore> accountStoreProvider, Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider) {
    return new AccountServiceImplFactory(accountStoreProvider, graphQLCatalogRepositoryProvider);
  }

  public static AccountServiceImpl newInstance(AccountStore accountStore, GraphQLCatalogRepository graphQLCatalogRepository) {
    return new AccountServiceImpl(accountStore);
  }
}
