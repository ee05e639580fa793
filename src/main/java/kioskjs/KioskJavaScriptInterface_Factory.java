/*
 * Builds `_catalog` bridges for a given web view. The component creates one factory through
 * create, holding ten providers. Each get call asks every provider for a value and passes them,
 * after the web view, to newInstance, which calls the CatalogJavaScriptInterface constructor in
 * the same order. No bridge is cached, so every web view gets its own, while the services it
 * receives are whatever each binding supplies.
 */
package kioskjs;

import account.AccountService;
import android.webkit.WebView;
import app.issuecontent.IssueDownloadController;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates `_catalog` bridges (CatalogJavaScriptInterface): the shared services come from the
 * component, the web view from the caller (see KioskJavaScriptInterfaceFactory_Impl).
 */
public final class KioskJavaScriptInterface_Factory {
  /**
   * Fields are read only in get, so the factory itself holds no service instances.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<GraphQLCatalogRepository> catalogRepositoryProvider;

  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<KioskPurchasesManager> kioskPurchasesManagerProvider;

  private final Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  /**
   * Holds an IssueDownloadController despite its name, and the bridge receives it as its
   * issueCleanupManager argument.
   */
  private final Provider<IssueDownloadController> issueCleanupManagerProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  private final Provider<AccountService> accountServiceProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no services.
   */
  public KioskJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<GraphQLCatalogRepository> catalogRepositoryProvider, Provider<KioskManager> kioskManagerProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<KioskPurchasesManager> kioskPurchasesManagerProvider, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<IssueDownloadController> issueCleanupManagerProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<AccountService> accountServiceProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.kioskPurchasesManagerProvider = kioskPurchasesManagerProvider;
    this.subscriptionCodesManagerProvider = subscriptionCodesManagerProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.issueCleanupManagerProvider = issueCleanupManagerProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  /**
   * Each call builds a new bridge, so a re-created web view needs another call. Providers are read
   * in constructor order: dispatchers are resolved first and the account service last.
   */
  public CatalogJavaScriptInterface get(WebView webView) {
    return newInstance(webView, dispatcherProviderProvider.get(), catalogRepositoryProvider.get(), kioskManagerProvider.get(), issueContentManagerProvider.get(), kioskPurchasesManagerProvider.get(), subscriptionCodesManagerProvider.get(), entitlementManagerProvider.get(), issueCleanupManagerProvider.get(), connectivityServiceProvider.get(), accountServiceProvider.get());
  }

  /**
   * Used to make the factory once; it is equivalent to the constructor.
   */
  public static KioskJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<GraphQLCatalogRepository> catalogRepositoryProvider, Provider<KioskManager> kioskManagerProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<KioskPurchasesManager> kioskPurchasesManagerProvider, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<IssueDownloadController> issueCleanupManagerProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<AccountService> accountServiceProvider) {
    return new KioskJavaScriptInterface_Factory(dispatcherProviderProvider, catalogRepositoryProvider, kioskManagerProvider, issueContentManagerProvider, kioskPurchasesManagerProvider, subscriptionCodesManagerProvider, entitlementManagerProvider, issueCleanupManagerProvider, connectivityServiceProvider, accountServiceProvider);
  }

  /**
   * Callers that already hold the services can build a bridge directly; get uses this too, so both
   * paths construct the bridge the same way.
   */
  public static CatalogJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, GraphQLCatalogRepository catalogRepository, KioskManager kioskManager, IssueContentManager issueContentManager, KioskPurchasesManager kioskPurchasesManager, SubscriptionCodesManager subscriptionCodesManager, EntitlementManager entitlementManager, IssueDownloadController issueCleanupManager, ConnectivityService connectivityService, AccountService accountService) {
    return new CatalogJavaScriptInterface(webView, dispatcherProvider, catalogRepository, kioskManager, issueContentManager, kioskPurchasesManager, subscriptionCodesManager, entitlementManager, issueCleanupManager, connectivityService, accountService);
  }
}
