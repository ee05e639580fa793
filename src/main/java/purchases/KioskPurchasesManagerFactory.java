/*
 * Supplies the KioskPurchasesManager by handing a CatalogPurchasesManager to
 * PurplePurchaseModule's provideKioskPurchasesManager. get() resolves the catalog manager from its
 * provider on each call, and newInstance makes the module call. No result is kept between calls.
 */
package purchases;

import com.raltalor.purple.android.kiosk.purchases.CatalogPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KioskPurchasesManagerFactory implements Factory<KioskPurchasesManager> {
  private final PurplePurchaseModule module;

  private final Provider<CatalogPurchasesManager> managerProvider;

  public KioskPurchasesManagerFactory(PurplePurchaseModule module, Provider<CatalogPurchasesManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public KioskPurchasesManager get() {
    return newInstance(module, managerProvider.get());
  }

  public static KioskPurchasesManagerFactory create(PurplePurchaseModule module, Provider<CatalogPurchasesManager> managerProvider) {
    return new KioskPurchasesManagerFactory(module, managerProvider);
  }

  public static KioskPurchasesManager newInstance(PurplePurchaseModule instance, CatalogPurchasesManager manager) {
    // A null from the module surfaces here as a NullPointerException, never as a null
    // KioskPurchasesManager.
    return Preconditions.checkNotNullFromProvides(instance.provideKioskPurchasesManager(manager));
  }
}
