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
 * Builds PurpleKioskContext directly through its constructor from eleven dependencies, none
 * wrapped in Preconditions, so nulls are passed through unchecked.
 */
public final class PurpleKioskContextFactory implements Factory<PurpleKioskContext> {
  private final Provider<Application> applicationProvider;

  /**
   * Field names here do not match their types (settingsProvider holds DeviceIdManager,
   * preferencesProvider holds DispatcherProvider, storeProvider holds SubscriptionManager,
   * sessionProvider holds KioskConfigurationManager); go by the type when wiring.
   */
  private final Provider<DeviceIdManager> settingsProvider;

  private final Provider<DispatcherProvider> preferencesProvider;

  private final Provider<DaggerWorkerFactory> workerFactoryProvider;

  private final Provider<SubscriptionManager> storeProvider;

  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  private final Provider<KioskConfigurationManager> sessionProvider;

  private final Provider<IssueContentManager> issueContentProvider;

  private final Provider<PurpleActivityTracker> kioskSettingsProvider;

  private final Provider<IssueDownloadController> cleanupProvider;

  public PurpleKioskContextFactory(Provider<Application> applicationProvider,
      Provider<DeviceIdManager> settingsProvider,
      Provider<DispatcherProvider> preferencesProvider,
      Provider<DaggerWorkerFactory> workerFactoryProvider,
      Provider<SubscriptionManager> storeProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<KioskConfigurationManager> sessionProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<PurpleActivityTracker> kioskSettingsProvider,
      Provider<IssueDownloadController> cleanupProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.storeProvider = storeProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.entitlementProvider = entitlementProvider;
    this.sessionProvider = sessionProvider;
    this.issueContentProvider = issueContentProvider;
    this.kioskSettingsProvider = kioskSettingsProvider;
    this.cleanupProvider = cleanupProvider;
  }

  @Override
  public PurpleKioskContext get() {
    // Every provider is resolved eagerly in this call, in constructor order; a failing provider
    // aborts construction before the context exists.
    return newInstance(applicationProvider.get(), settingsProvider.get(), preferencesProvider.get(), workerFactoryProvider.get(), storeProvider.get(), kioskManagerProvider.get(), entitlementProvider.get(), sessionProvider.get(), issueContentProvider.get(), kioskSettingsProvider.get(), cleanupProvider.get());
  }

  public static PurpleKioskContextFactory create(Provider<Application> applicationProvider,
      Provider<DeviceIdManager> settingsProvider,
      Provider<DispatcherProvider> preferencesProvider,
      Provider<DaggerWorkerFactory> workerFactoryProvider,
      Provider<SubscriptionManager> storeProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<EntitlementManager> entitlementProvider,
      Provider<KioskConfigurationManager> sessionProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<PurpleActivityTracker> kioskSettingsProvider,
      Provider<IssueDownloadController> cleanupProvider) {
    // create only stores the providers; no dependency is resolved until get() is called.
    return new PurpleKioskContextFactory(applicationProvider, settingsProvider, preferencesProvider, workerFactoryProvider, storeProvider, kioskManagerProvider, entitlementProvider, sessionProvider, issueContentProvider, kioskSettingsProvider, cleanupProvider);
  }

  public static PurpleKioskContext newInstance(Application application, DeviceIdManager settings,
      DispatcherProvider preferences, DaggerWorkerFactory workerFactory,
      SubscriptionManager store, KioskManager kioskManager, EntitlementManager entitlement,
      KioskConfigurationManager session, IssueContentManager issueContentManager,
      PurpleActivityTracker kioskSettings, IssueDownloadController cleanupManager) {
    // Argument order must match the PurpleKioskContext constructor exactly; several parameters
    // share no type with neighbours but swapping same-typed ones would compile silently.
    return new PurpleKioskContext(application, settings, preferences, workerFactory, store, kioskManager, entitlement, session, issueContentManager, kioskSettings, cleanupManager);
  }
}
