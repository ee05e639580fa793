/*
 * Exposes a PurpleIssueCleanupManager as an IssueDownloadController through the static
 * KioskProviders.provideIssueDownloadController, so no module instance is held. The synchronizer
 * and kiosk context factories take the resulting IssueDownloadController as their cleanup
 * dependency.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IssueCleanupFactory implements Factory<IssueDownloadController> {
  private final Provider<PurpleIssueCleanupManager> managerProvider;

  public IssueCleanupFactory(Provider<PurpleIssueCleanupManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public IssueDownloadController get() {
    // The manager is fetched from its provider on every call before conversion.
    return newInstance(managerProvider.get());
  }

  public static IssueCleanupFactory create(Provider<PurpleIssueCleanupManager> managerProvider) {
    return new IssueCleanupFactory(managerProvider);
  }

  public static IssueDownloadController newInstance(PurpleIssueCleanupManager manager) {
    // Preconditions.checkNotNullFromProvides guards against a null controller coming back from
    // provideIssueDownloadController.
    return Preconditions.checkNotNullFromProvides(KioskProviders.provideIssueDownloadController(manager));
  }
}
