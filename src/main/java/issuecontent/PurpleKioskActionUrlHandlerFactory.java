/*
 * Dagger factory that builds a PurpleKioskActionUrlHandler from five dependencies. The component
 * makes one factory through create and calls get whenever it needs a handler. get pulls one value
 * from each provider and passes them through newInstance to the constructor, so the argument order
 * is fixed in one place. Nothing is cached here, and every get builds a new handler.
 */
package issuecontent;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import core.PurpleActivityTracker;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import kioskconfig.KioskConfigurationManager;

/**
 * Factory for PurpleKioskActionUrlHandler (a binding of the app component).
 */
public final class PurpleKioskActionUrlHandlerFactory implements Factory<PurpleKioskActionUrlHandler> {
  /**
   * Providers are asked only inside get, so each dependency is resolved when a handler is built,
   * not when the factory is made.
   */
  private final Provider<KioskConfigurationManager> kioskConfigProvider;

  private final Provider<PurpleActivityTracker> activityTrackerProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<KioskPurchasesManager> purchasesManagerProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public PurpleKioskActionUrlHandlerFactory(Provider<KioskConfigurationManager> kioskConfigProvider, Provider<PurpleActivityTracker> activityTrackerProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskPurchasesManager> purchasesManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.kioskConfigProvider = kioskConfigProvider;
    this.activityTrackerProvider = activityTrackerProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.purchasesManagerProvider = purchasesManagerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  @Override
  public PurpleKioskActionUrlHandler get() {
    // Providers are called left to right in constructor order. Whether two calls return the same
    // instance depends on how each dependency is bound in the component.
    return newInstance(kioskConfigProvider.get(), activityTrackerProvider.get(), actionUrlManagerProvider.get(), purchasesManagerProvider.get(), dispatcherProviderProvider.get());
  }

  public static PurpleKioskActionUrlHandlerFactory create(Provider<KioskConfigurationManager> kioskConfigProvider, Provider<PurpleActivityTracker> activityTrackerProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskPurchasesManager> purchasesManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new PurpleKioskActionUrlHandlerFactory(kioskConfigProvider, activityTrackerProvider, actionUrlManagerProvider, purchasesManagerProvider, dispatcherProviderProvider);
  }

  /**
   * Lets callers that already hold the dependencies build a handler without providers; get goes
   * through here too.
   */
  public static PurpleKioskActionUrlHandler newInstance(KioskConfigurationManager kioskConfig, PurpleActivityTracker activityTracker, ActionUrlManager actionUrlManager, KioskPurchasesManager purchasesManager, DispatcherProvider dispatcherProvider) {
    return new PurpleKioskActionUrlHandler(kioskConfig, activityTracker, actionUrlManager, purchasesManager, dispatcherProvider);
  }
}
