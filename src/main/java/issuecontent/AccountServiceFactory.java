/*
 * Binds AccountService to AccountServiceImpl. get asks the impl provider and hands back that same
 * object, typed as the interface.
 */
package issuecontent;

import account.AccountService;
import com.raltalor.purple.android.account.AccountServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for AccountService (a binding of the app component).
 */
public final class AccountServiceFactory implements Factory<AccountService> {
  private final Provider<AccountServiceImpl> accountServiceImplProvider;

  public AccountServiceFactory(Provider<AccountServiceImpl> accountServiceImplProvider) {
    this.accountServiceImplProvider = accountServiceImplProvider;
  }

  @Override
  public AccountService get() {
    return newInstance(accountServiceImplProvider.get());
  }

  public static AccountServiceFactory create(Provider<AccountServiceImpl> accountServiceImplProvider) {
    return new AccountServiceFactory(accountServiceImplProvider);
  }

  /**
   * No new object is made, so the impl's own scoping decides whether callers share one instance.
   */
  public static AccountService newInstance(AccountServiceImpl accountServiceImpl) {
    return accountServiceImpl;
  }
}
