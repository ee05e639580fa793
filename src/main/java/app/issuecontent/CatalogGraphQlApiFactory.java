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

/**
 * Builds CatalogQueries from the module; two of its dependencies stay lazy.
 */
public final class CatalogGraphQlApiFactory implements Factory<CatalogQueries> {
  private final CatalogModule catalogModule;

  private final Provider<Application> applicationProvider;

  private final Provider<KioskConfigurationManager> sessionProvider;

  private final Provider<DeviceIdManager> settingsProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  private final Provider<SubscriptionCodesManager> purchasesProvider;

  /**
   * Named analyticsProvider but supplies an AccountService.
   */
  private final Provider<AccountService> analyticsProvider;

  public CatalogGraphQlApiFactory(CatalogModule catalogModule,
      Provider<Application> applicationProvider,
      Provider<KioskConfigurationManager> sessionProvider,
      Provider<DeviceIdManager> settingsProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<SubscriptionCodesManager> purchasesProvider,
      Provider<AccountService> analyticsProvider) {
    this.catalogModule = catalogModule;
    this.applicationProvider = applicationProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.entitlementProvider = entitlementProvider;
    this.purchasesProvider = purchasesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CatalogQueries get() {
    // purchasesProvider and analyticsProvider are handed over as providers, so
    // SubscriptionCodesManager and AccountService are only created when the API uses them.
    return newInstance(catalogModule, applicationProvider.get(), sessionProvider.get(), settingsProvider.get(), entitlementProvider.get(), purchasesProvider, analyticsProvider);
  }

  public static CatalogGraphQlApiFactory create(CatalogModule catalogModule,
      Provider<Application> applicationProvider,
      Provider<KioskConfigurationManager> sessionProvider,
      Provider<DeviceIdManager> settingsProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<SubscriptionCodesManager> purchasesProvider,
      Provider<AccountService> analyticsProvider) {
    return new CatalogGraphQlApiFactory(catalogModule, applicationProvider, sessionProvider, settingsProvider, entitlementProvider, purchasesProvider, analyticsProvider);
  }

  public static CatalogQueries newInstance(CatalogModule instance, Application application,
      KioskConfigurationManager session, DeviceIdManager settings,
      EntitlementManager entitlementManager,
      Provider<SubscriptionCodesManager> purchasesProvider,
      Provider<AccountService> analyticsProvider) {
    // A null API from the module fails in Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogGraphQlApi(application, session, settings, entitlementManager, purchasesProvider, analyticsProvider));
  }
}
