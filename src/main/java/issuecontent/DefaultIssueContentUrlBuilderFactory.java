/*
 * Builds DefaultIssueContentUrlBuilder by handing four services to a module method. The module is
 * a plain object kept for the factory's whole life. The four services are fetched from providers
 * on every get, so each call builds a new builder from the current instances.
 */
package issuecontent;

import account.AccountService;
import app.issuecontent.DefaultIssueContentUrlBuilder;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import request.PurpleManagerRequestUrlBuilder;

/**
 * Factory for DefaultIssueContentUrlBuilder (a binding of the app component).
 */
public final class DefaultIssueContentUrlBuilderFactory implements Factory<DefaultIssueContentUrlBuilder> {
  /**
   * Fully qualified because the simple name IssueContentUrlBuilderFactory would resolve to the
   * factory class in this package.
   */
  private final app.issuecontent.IssueContentUrlBuilderFactory module;

  private final Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider;

  private final Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<AccountService> accountServiceProvider;

  public DefaultIssueContentUrlBuilderFactory(app.issuecontent.IssueContentUrlBuilderFactory module, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<AccountService> accountServiceProvider) {
    this.module = module;
    this.subscriptionCodesManagerProvider = subscriptionCodesManagerProvider;
    this.requestUrlBuilderProvider = requestUrlBuilderProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public DefaultIssueContentUrlBuilder get() {
    // The providers are called in the order createUrlBuilder takes its arguments: subscription
    // codes, request URL builder, entitlement manager, account service.
    return newInstance(module, subscriptionCodesManagerProvider.get(), requestUrlBuilderProvider.get(), entitlementManagerProvider.get(), accountServiceProvider.get());
  }

  /**
   * Only stores the module and the providers; nothing is resolved until get.
   */
  public static DefaultIssueContentUrlBuilderFactory create(app.issuecontent.IssueContentUrlBuilderFactory module, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<AccountService> accountServiceProvider) {
    return new DefaultIssueContentUrlBuilderFactory(module, subscriptionCodesManagerProvider, requestUrlBuilderProvider, entitlementManagerProvider, accountServiceProvider);
  }

  public static DefaultIssueContentUrlBuilder newInstance(app.issuecontent.IssueContentUrlBuilderFactory module, SubscriptionCodesManager subscriptionCodesManager, PurpleManagerRequestUrlBuilder requestUrlBuilder, EntitlementManager entitlementManager, AccountService accountService) {
    // Construction is left to the module, so any setup createUrlBuilder does applies to every
    // builder this factory returns.
    return module.createUrlBuilder(subscriptionCodesManager, requestUrlBuilder, entitlementManager, accountService);
  }
}
