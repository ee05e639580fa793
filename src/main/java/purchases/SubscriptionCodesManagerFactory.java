/*
 * Supplies the SubscriptionCodesManager by giving a CatalogSubscriptionCodesManager to
 * PurplePurchaseModule's provideSubscriptionCodesManager. The catalog manager comes from its
 * provider on every get(), so this factory holds no instance of its own.
 */
package purchases;

import com.raltalor.purple.android.kiosk.purchases.CatalogSubscriptionCodesManager;
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscriptionCodesManagerFactory implements Factory<SubscriptionCodesManager> {
  private final PurplePurchaseModule module;

  private final Provider<CatalogSubscriptionCodesManager> managerProvider;

  public SubscriptionCodesManagerFactory(PurplePurchaseModule module, Provider<CatalogSubscriptionCodesManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public SubscriptionCodesManager get() {
    // The provider is asked again on every call. Whether the same catalog manager comes back
    // depends on that provider.
    return newInstance(module, managerProvider.get());
  }

  public static SubscriptionCodesManagerFactory create(PurplePurchaseModule module, Provider<CatalogSubscriptionCodesManager> managerProvider) {
    return new SubscriptionCodesManagerFactory(module, managerProvider);
  }

  public static SubscriptionCodesManager newInstance(PurplePurchaseModule instance, CatalogSubscriptionCodesManager manager) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get()
    // never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionCodesManager(manager));
  }
}
