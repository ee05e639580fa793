/*
 * Supplies PurpleIssueCleanupManager. get resolves all nine providers in field order and passes
 * them to newInstance. newInstance builds the manager from the content manager that
 * AndroidContentManager.getInstance returns for the application, plus the issue content manager,
 * settings store, downloadable issue service and dispatchers. It also passes the delay constant
 * PurpleIssueCleanupManager.CLEANUP_DELAY_MILLIS.
 */
package issuecontent;

import android.app.Application;
import app.content.storage.DownloadableIssueService;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import kioskconfig.KioskConfigurationManager;
import lifecycle.AppLifecycleService;

/**
 * Factory for the issue cleanup manager over the app's content packages (AndroidContentManager).
 */
public final class PurpleIssueCleanupManagerFactory implements Factory<PurpleIssueCleanupManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<KioskConfigurationManager> kioskConfigProvider;

  private final Provider<SettingsStore> storageConfigProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<AppLifecycleService> appLifecycleServiceProvider;

  public PurpleIssueCleanupManagerFactory(Provider<Application> applicationProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<SettingsStore> storageConfigProvider, Provider<BookmarkManager> bookmarkManagerProvider, Provider<KioskManager> kioskManagerProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<AppLifecycleService> appLifecycleServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.kioskConfigProvider = kioskConfigProvider;
    this.storageConfigProvider = storageConfigProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.appLifecycleServiceProvider = appLifecycleServiceProvider;
  }

  @Override
  public PurpleIssueCleanupManager get() {
    // Each provider is called once per get, in field order. A provider that throws ends the call
    // before any manager is built.
    return newInstance(applicationProvider.get(), issueContentManagerProvider.get(), kioskConfigProvider.get(), storageConfigProvider.get(), bookmarkManagerProvider.get(), kioskManagerProvider.get(), downloadableIssueServiceProvider.get(), dispatcherProviderProvider.get(), appLifecycleServiceProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public static PurpleIssueCleanupManagerFactory create(Provider<Application> applicationProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<KioskConfigurationManager> kioskConfigProvider, Provider<SettingsStore> storageConfigProvider, Provider<BookmarkManager> bookmarkManagerProvider, Provider<KioskManager> kioskManagerProvider, Provider<DownloadableIssueService> downloadableIssueServiceProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<AppLifecycleService> appLifecycleServiceProvider) {
    return new PurpleIssueCleanupManagerFactory(applicationProvider, issueContentManagerProvider, kioskConfigProvider, storageConfigProvider, bookmarkManagerProvider, kioskManagerProvider, downloadableIssueServiceProvider, dispatcherProviderProvider, appLifecycleServiceProvider);
  }

  /**
   * Returns a new manager on every call; whether callers share one depends on how the component
   * scopes this factory.
   */
  public static PurpleIssueCleanupManager newInstance(Application application, IssueContentManager issueContentManager, KioskConfigurationManager kioskConfig, SettingsStore storageConfig, BookmarkManager bookmarkManager, KioskManager kioskManager, DownloadableIssueService downloadableIssueService, DispatcherProvider dispatcherProvider, AppLifecycleService appLifecycleService) {
    // The content manager comes from the static getInstance call rather than from a provider, and
    // the delay is the class's own constant. So neither of them can be replaced through the
    // component.
    return new PurpleIssueCleanupManager(AndroidContentManager.getInstance(application), issueContentManager, storageConfig, downloadableIssueService, dispatcherProvider, PurpleIssueCleanupManager.CLEANUP_DELAY_MILLIS);
  }
}
