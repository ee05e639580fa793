/*
 * Supplies the CatalogPurchasesManager by passing seven dependencies to PurplePurchaseModule's
 * provideCatalogPurchasesManager. The factory keeps the module instance and one provider for each
 * dependency. get() resolves every provider at call time, in the order the module method takes
 * them, and newInstance makes the module call and rejects a null result. create builds the factory
 * from the same providers. No instance is kept, so each get() reaches the module again.
 */
package purchases;

import android.app.Application;
import billing.BillingService;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purchases.CatalogPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kioskconfig.KioskConfigurationManager;
import persistence.PersistentDataService;

public final class CatalogPurchasesManagerFactory implements Factory<CatalogPurchasesManager> {
  private final PurplePurchaseModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<KioskConfigurationManager> kioskConfigProvider;

  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<BillingService> billingServiceProvider;

  private final Provider<PersistentDataService> appPreferencesProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The constructor only stores the module and the providers. None of the providers is called
   * until get().
   */
  public CatalogPurchasesManagerFactory(PurplePurchaseModule module, Provider<Application> applicationProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<GraphQLCatalogRepository> repositoryProvider, Provider<BillingService> billingServiceProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.kioskConfigProvider = kioskConfigProvider;
    this.repositoryProvider = repositoryProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public CatalogPurchasesManager get() {
    // The providers' get() calls run here in parameter order. If one throws, the build stops
    // before the module is reached and the later providers are not called.
    return newInstance(module, applicationProvider.get(), kioskConfigProvider.get(), repositoryProvider.get(), billingServiceProvider.get(), appPreferencesProvider.get(), entitlementManagerProvider.get(), trackingManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same inputs in the same order. Like the
   * constructor, it resolves nothing.
   */
  public static CatalogPurchasesManagerFactory create(PurplePurchaseModule module, Provider<Application> applicationProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<GraphQLCatalogRepository> repositoryProvider, Provider<BillingService> billingServiceProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<TrackingManager> trackingManagerProvider) {
    return new CatalogPurchasesManagerFactory(module, applicationProvider, kioskConfigProvider, repositoryProvider, billingServiceProvider, appPreferencesProvider, entitlementManagerProvider, trackingManagerProvider);
  }

  public static CatalogPurchasesManager newInstance(PurplePurchaseModule instance, Application application, KioskConfigurationManager kioskConfig, GraphQLCatalogRepository repository, BillingService billingService, PersistentDataService appPreferences, EntitlementManager entitlementManager, TrackingManager trackingManager) {
    // The seven values pass through in the module method's order. A null result from the module
    // raises NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogPurchasesManager(application, kioskConfig, repository, billingService, appPreferences, entitlementManager, trackingManager));
  }
}
