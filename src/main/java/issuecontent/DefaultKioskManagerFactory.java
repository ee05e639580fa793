/*
 * Supplies DefaultKioskManager from thirteen providers. The constructor and create only store the
 * providers. get resolves all of them in declaration order and passes the results to newInstance.
 * newInstance calls the DefaultKioskManager constructor with the issue content manager first and
 * the application second.
 */
package issuecontent;

import account.AccountService;
import android.app.Application;
import app.content.storage.DownloadableIssueService;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import persistence.PersistentDataService;

/**
 * Factory for the kiosk manager; of the kiosk services the binding names, the manager uses the issue content manager and the application.
 */
public final class DefaultKioskManagerFactory implements Factory<DefaultKioskManager> {
  private final Provider<AccountService> accountServiceProvider;

  private final Provider<KioskPurchasesManager> kioskPurchasesManagerProvider;

  private final Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider;

  private final Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider;

  private final Provider<AppLifecycleService> appLifecycleServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<BookmarkStore> bookmarkStoreProvider;

  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<PersistentDataService> appPreferencesProvider;

  public DefaultKioskManagerFactory(Provider<AccountService> accountServiceProvider, Provider<KioskPurchasesManager> kioskPurchasesManagerProvider, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider, Provider<AppLifecycleService> appLifecycleServiceProvider, Provider<Application> applicationProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<BookmarkStore> bookmarkStoreProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<TrackingManager> trackingManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<PersistentDataService> appPreferencesProvider) {
    this.accountServiceProvider = accountServiceProvider;
    this.kioskPurchasesManagerProvider = kioskPurchasesManagerProvider;
    this.subscriptionCodesManagerProvider = subscriptionCodesManagerProvider;
    this.graphQLCatalogRepositoryProvider = graphQLCatalogRepositoryProvider;
    this.appLifecycleServiceProvider = appLifecycleServiceProvider;
    this.applicationProvider = applicationProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.bookmarkStoreProvider = bookmarkStoreProvider;
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public DefaultKioskManager get() {
    // Each of the thirteen providers is called once per get, in field order, before newInstance
    // runs. A provider that throws ends the call before any manager is made.
    return newInstance(accountServiceProvider.get(), kioskPurchasesManagerProvider.get(), subscriptionCodesManagerProvider.get(), graphQLCatalogRepositoryProvider.get(), appLifecycleServiceProvider.get(), applicationProvider.get(), issueContentManagerProvider.get(), entitlementManagerProvider.get(), bookmarkStoreProvider.get(), downloadableIssueServiceProvider.get(), trackingManagerProvider.get(), dispatcherProviderProvider.get(), appPreferencesProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public static DefaultKioskManagerFactory create(Provider<AccountService> accountServiceProvider, Provider<KioskPurchasesManager> kioskPurchasesManagerProvider, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider, Provider<AppLifecycleService> appLifecycleServiceProvider, Provider<Application> applicationProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<BookmarkStore> bookmarkStoreProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<TrackingManager> trackingManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<PersistentDataService> appPreferencesProvider) {
    return new DefaultKioskManagerFactory(accountServiceProvider, kioskPurchasesManagerProvider, subscriptionCodesManagerProvider, graphQLCatalogRepositoryProvider, appLifecycleServiceProvider, applicationProvider, issueContentManagerProvider, entitlementManagerProvider, bookmarkStoreProvider, downloadableIssueServiceProvider, trackingManagerProvider, dispatcherProviderProvider, appPreferencesProvider);
  }

  /**
   * Returns a new DefaultKioskManager on every call; whether callers share one depends on how the
   * component scopes this factory.
   */
  public static DefaultKioskManager newInstance(AccountService accountService, KioskPurchasesManager kioskPurchasesManager, SubscriptionCodesManager subscriptionCodesManager, GraphQLCatalogRepository graphQLCatalogRepository, AppLifecycleService appLifecycleService, Application application, IssueContentManager issueContentManager, EntitlementManager entitlementManager, BookmarkStore bookmarkStore, DownloadableIssueService downloadableIssueService, TrackingManager trackingManager, DispatcherProvider dispatcherProvider, PersistentDataService appPreferences) {
    return new DefaultKioskManager(issueContentManager, application);
  }
}
