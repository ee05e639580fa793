/*
 * Constructs PurpleKioskContext directly from the Application and ten services. get() resolves all
 * eleven providers at once in constructor order and then calls the constructor, with no
 * Preconditions null check applied. Several inputs are the outputs of other factories here:
 * KioskManagerFactory, IssueContentManagerFactory and IssueCleanupFactory produce the
 * KioskManager, IssueContentManager and IssueDownloadController types it takes.
 */
package app.issuecontent;

import javax.inject.Provider;
import android.app.Application;
import com.raltalor.purple.android.catalog.DaggerWorkerFactory;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;
import dagger.internal.Factory;
import kioskconfig.KioskConfigurationManager;
import dispatchers.DispatcherProvider;
import core.PurpleActivityTracker;
import data.SubscriptionManager;
import device.DeviceIdManager;

/**
 * Holds only providers and no module, since the context is built by its own constructor.
 */
public final class PurpleKioskContextFactory implements Factory<PurpleKioskContext> {
  private final Provider<Application> applicationProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<DaggerWorkerFactory> workerFactoryProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  /**
   * Resolved at once; this is the KioskManager type that KioskManagerFactory produces from a
   * DefaultKioskManager.
   */
  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

  /**
   * Unlike GraphQLCatalogRepositoryFactory, this factory resolves the IssueContentManager
   * immediately rather than forwarding its provider.
   */
  private final Provider<IssueContentManager> issueContentProvider;

  private final Provider<PurpleActivityTracker> activityTrackerProvider;

  /**
   * Supplies the IssueDownloadController that reaches the context's constructor last, as
   * cleanupManager.
   */
  private final Provider<IssueDownloadController> cleanupProvider;

  /**
   * Each provider is stored as given, and nothing is resolved until get().
   */
  public PurpleKioskContextFactory(Provider<Application> applicationProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider,
      Provider<DaggerWorkerFactory> workerFactoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<PurpleActivityTracker> activityTrackerProvider,
      Provider<IssueDownloadController> cleanupProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.entitlementProvider = entitlementProvider;
    this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
    this.issueContentProvider = issueContentProvider;
    this.activityTrackerProvider = activityTrackerProvider;
    this.cleanupProvider = cleanupProvider;
  }

  @Override
  public PurpleKioskContext get() {
    // Evaluation runs left to right, so a failing provider, for example entitlementProvider, stops
    // the later four from being asked, and the context is never constructed.
    return newInstance(applicationProvider.get(), deviceIdManagerProvider.get(), dispatcherProviderProvider.get(), workerFactoryProvider.get(), subscriptionManagerProvider.get(), kioskManagerProvider.get(), entitlementProvider.get(), kioskConfigurationManagerProvider.get(), issueContentProvider.get(), activityTrackerProvider.get(), cleanupProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same eleven parameters in the same order.
   */
  public static PurpleKioskContextFactory create(Provider<Application> applicationProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider,
      Provider<DaggerWorkerFactory> workerFactoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<PurpleActivityTracker> activityTrackerProvider,
      Provider<IssueDownloadController> cleanupProvider) {
    return new PurpleKioskContextFactory(applicationProvider, deviceIdManagerProvider, dispatcherProviderProvider, workerFactoryProvider, subscriptionManagerProvider, kioskManagerProvider, entitlementProvider, kioskConfigurationManagerProvider, issueContentProvider, activityTrackerProvider, cleanupProvider);
  }

  /**
   * Callers holding all eleven objects can build a context here without any provider; the argument
   * order mirrors the constructor's.
   */
  public static PurpleKioskContext newInstance(Application application, DeviceIdManager deviceIdManager,
      DispatcherProvider dispatcherProvider, DaggerWorkerFactory workerFactory,
      SubscriptionManager subscriptionManager, KioskManager kioskManager, EntitlementManager entitlement,
      KioskConfigurationManager kioskConfigurationManager, IssueContentManager issueContentManager,
      PurpleActivityTracker activityTracker, IssueDownloadController cleanupManager) {
    // Because this uses new, each call to newInstance yields a distinct PurpleKioskContext.
    return new PurpleKioskContext(application, deviceIdManager, dispatcherProvider, workerFactory, subscriptionManager, kioskManager, entitlement, kioskConfigurationManager, issueContentManager, activityTracker, cleanupManager);
  }
}
