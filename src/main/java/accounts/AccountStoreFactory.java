/*
 * Dagger factory that builds an AccountStore from the persistent data service. get() resolves
 * appPreferencesProvider on every call and hands the result to newInstance, so each call
 * constructs a new store. create() and newInstance() are the static entry points for callers
 * holding a provider or a ready service.
 */
package accounts;

import com.raltalor.purple.android.account.AccountStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import persistence.PersistentDataService;

/**
 * Factory for AccountStore (a binding of the app component).
 */
public final class AccountStoreFactory implements Factory<AccountStore> {
  private final Provider<PersistentDataService> appPreferencesProvider;

  public AccountStoreFactory(Provider<PersistentDataService> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public AccountStore get() {
    return newInstance(appPreferencesProvider.get());
  }

  public static AccountStoreFactory create(Provider<PersistentDataService> appPreferencesProvider) {
    return new AccountStoreFactory(appPreferencesProvider);
  }

  public static AccountStore newInstance(PersistentDataService appPreferences) {
    return new AccountStore(appPreferences);
  }
}
