/*
 * Binds EntitlementManager to PurpleEntitlementManager by returning the provider's object typed as
 * the interface.
 */
package issuecontent;

import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleEntitlementManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for EntitlementManager (a binding of the app component).
 */
public final class EntitlementManagerFactory implements Factory<EntitlementManager> {
  private final Provider<PurpleEntitlementManager> managerProvider;

  public EntitlementManagerFactory(Provider<PurpleEntitlementManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public EntitlementManager get() {
    // Resolves the concrete manager on every call and returns it unchanged.
    return newInstance(managerProvider.get());
  }

  public static EntitlementManagerFactory create(Provider<PurpleEntitlementManager> managerProvider) {
    return new EntitlementManagerFactory(managerProvider);
  }

  /**
   * The same object comes back without wrapping, so the scoping of PurpleEntitlementManager
   * carries over to EntitlementManager.
   */
  public static EntitlementManager newInstance(PurpleEntitlementManager manager) {
    return manager;
  }
}
