/*
 * Builds a NavigationActionUrlHandler from eight providers. The constructor stores them, and get
 * resolves each one once per call and passes the results to newInstance, which calls the handler's
 * constructor in the same order. No instance is kept, so each get makes a new handler bound to
 * whatever activity the MainActivity provider returns.
 */
package com.raltalor.purple.android;

import app.content.storage.DownloadableIssueService;
import app.issuecontent.IssueDownloadController;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import kioskconfig.KioskConfigurationManager;

/**
 * Factory for NavigationActionUrlHandler (a binding of the app component).
 */
public final class NavigationActionUrlHandlerFactory implements Factory<NavigationActionUrlHandler> {
  /**
   * The activity the handler works on; it is resolved on each get, not when this factory is built.
   */
  private final Provider<MainActivity> mainActivityProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<ConfigSource> runtimeSettingsProvider;

  private final Provider<KioskConfigurationManager> kioskConfigProvider;

  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<IssueDownloadController> issueCleanupManagerProvider;

  /**
   * A provider of the DispatcherProvider itself, hence the doubled name.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  /**
   * All eight provider types are distinct, so passing two providers in swapped order does not
   * compile. create, get and newInstance all keep this same order.
   */
  public NavigationActionUrlHandlerFactory(Provider<MainActivity> mainActivityProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConfigSource> runtimeSettingsProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<TrackingManager> trackingManagerProvider, Provider<IssueDownloadController> issueCleanupManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.mainActivityProvider = mainActivityProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.runtimeSettingsProvider = runtimeSettingsProvider;
    this.kioskConfigProvider = kioskConfigProvider;
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.issueCleanupManagerProvider = issueCleanupManagerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  @Override
  public NavigationActionUrlHandler get() {
    // Every provider is asked on each call. Whether a provider returns one shared instance or a
    // new one is up to that provider.
    return newInstance(mainActivityProvider.get(), actionUrlManagerProvider.get(), runtimeSettingsProvider.get(), kioskConfigProvider.get(), downloadableIssueServiceProvider.get(), trackingManagerProvider.get(), issueCleanupManagerProvider.get(), dispatcherProviderProvider.get());
  }

  /**
   * Equivalent to the constructor; the component can build the factory through this static method.
   */
  public static NavigationActionUrlHandlerFactory create(Provider<MainActivity> mainActivityProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConfigSource> runtimeSettingsProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<TrackingManager> trackingManagerProvider, Provider<IssueDownloadController> issueCleanupManagerProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new NavigationActionUrlHandlerFactory(mainActivityProvider, actionUrlManagerProvider, runtimeSettingsProvider, kioskConfigProvider, downloadableIssueServiceProvider, trackingManagerProvider, issueCleanupManagerProvider, dispatcherProviderProvider);
  }

  /**
   * Lets code that already holds all eight dependencies build a handler without providers; get
   * uses this same path.
   */
  public static NavigationActionUrlHandler newInstance(MainActivity mainActivity, ActionUrlManager actionUrlManager, ConfigSource runtimeSettings, KioskConfigurationManager kioskConfig, DownloadableIssueService downloadableIssueService, TrackingManager trackingManager, IssueDownloadController issueCleanupManager, DispatcherProvider dispatcherProvider) {
    return new NavigationActionUrlHandler(mainActivity, actionUrlManager, runtimeSettings, kioskConfig, downloadableIssueService, trackingManager, issueCleanupManager, dispatcherProvider);
  }
}
