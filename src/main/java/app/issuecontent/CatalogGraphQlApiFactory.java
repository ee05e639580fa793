/*
 * Produces the CatalogQueries API through CatalogModule.provideCatalogGraphQlApi. get() resolves
 * the Application, configuration, device id and entitlement dependencies at once and forwards the
 * other two as providers. newInstance has the same mixed signature, so a caller using it directly
 * must pass those two as Provider objects, not instances.
 */
package app.issuecontent;

import javax.inject.Provider;
import android.app.Application;
import com.raltalor.purple.android.catalog.graphql.CatalogQueries;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kioskconfig.KioskConfigurationManager;
import account.AccountService;
import device.DeviceIdManager;

public final class CatalogGraphQlApiFactory implements Factory<CatalogQueries> {
  /**
   * Kept as the module instance because provideCatalogGraphQlApi is invoked on it.
   */
  private final CatalogModule catalogModule;

  private final Provider<Application> applicationProvider;

  /**
   * Resolved on every get() call, so whether the same configuration manager comes back each time
   * depends on that provider's binding.
   */
  private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  /**
   * Like accountServiceProvider below, this is stored and forwarded untouched; this factory never
   * calls get() on either of them.
   */
  private final Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider;

  private final Provider<AccountService> accountServiceProvider;

  public CatalogGraphQlApiFactory(CatalogModule catalogModule,
      Provider<Application> applicationProvider,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider,
      Provider<AccountService> accountServiceProvider) {
    this.catalogModule = catalogModule;
    this.applicationProvider = applicationProvider;
    this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
    this.entitlementProvider = entitlementProvider;
    this.subscriptionCodesManagerProvider = subscriptionCodesManagerProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  /**
   * The four eager providers are resolved left to right in the argument list; if one throws, the
   * later ones and the module method are never reached.
   */
  @Override
  public CatalogQueries get() {
    // subscriptionCodesManagerProvider and accountServiceProvider are handed over as providers, so
    // SubscriptionCodesManager and AccountService are only created when the API uses them.
    return newInstance(catalogModule, applicationProvider.get(), kioskConfigurationManagerProvider.get(), deviceIdManagerProvider.get(), entitlementProvider.get(), subscriptionCodesManagerProvider, accountServiceProvider);
  }

  /**
   * Static counterpart of the constructor, taking the same seven arguments in the same order.
   */
  public static CatalogGraphQlApiFactory create(CatalogModule catalogModule,
      Provider<Application> applicationProvider,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider,
      Provider<AccountService> accountServiceProvider) {
    return new CatalogGraphQlApiFactory(catalogModule, applicationProvider, kioskConfigurationManagerProvider, deviceIdManagerProvider, entitlementProvider, subscriptionCodesManagerProvider, accountServiceProvider);
  }

  /**
   * The two Provider parameters are passed on after entitlementManager, in the same position that
   * provideCatalogGraphQlApi takes them.
   */
  public static CatalogQueries newInstance(CatalogModule instance, Application application,
      KioskConfigurationManager kioskConfigurationManager, DeviceIdManager deviceIdManager,
      EntitlementManager entitlementManager,
      Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider,
      Provider<AccountService> accountServiceProvider) {
    // A null API from the module fails in Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogGraphQlApi(application, kioskConfigurationManager, deviceIdManager, entitlementManager, subscriptionCodesManagerProvider, accountServiceProvider));
  }
}
