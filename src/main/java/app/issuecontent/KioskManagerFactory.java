/*
 * Supplies KioskManager from a DefaultKioskManager via the static
 * KioskProviders.provideKioskManager, with no module object to hold.
 * GraphQLCatalogSynchronizerFactory and PurpleKioskContextFactory both depend on the KioskManager
 * it produces.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KioskManagerFactory implements Factory<KioskManager> {
  private final Provider<DefaultKioskManager> managerProvider;

  public KioskManagerFactory(Provider<DefaultKioskManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public KioskManager get() {
    // The DefaultKioskManager is requested from its provider each time get() runs.
    return newInstance(managerProvider.get());
  }

  public static KioskManagerFactory create(Provider<DefaultKioskManager> managerProvider) {
    return new KioskManagerFactory(managerProvider);
  }

  public static KioskManager newInstance(DefaultKioskManager manager) {
    // Binds DefaultKioskManager to the KioskManager type; Preconditions.checkNotNullFromProvides rejects a null return.
    return Preconditions.checkNotNullFromProvides(KioskProviders.provideKioskManager(manager));
  }
}
