/*
 * Binds PurpleIssueContentManager to the IssueContentManager type by passing it through the static
 * KioskProviders.provideIssueContentManager. The repository, synchronizer and kiosk context
 * factories all ask for the IssueContentManager it yields; the repository factory does so lazily,
 * through a provider.
 */
package app.issuecontent;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IssueContentManagerFactory implements Factory<IssueContentManager> {
  private final Provider<PurpleIssueContentManager> managerProvider;

  public IssueContentManagerFactory(Provider<PurpleIssueContentManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public IssueContentManager get() {
    // Resolves the concrete manager on each call; the factory keeps no instance of its own.
    return newInstance(managerProvider.get());
  }

  public static IssueContentManagerFactory create(
      Provider<PurpleIssueContentManager> managerProvider) {
    return new IssueContentManagerFactory(managerProvider);
  }

  public static IssueContentManager newInstance(PurpleIssueContentManager manager) {
    // The concrete PurpleIssueContentManager is exposed under the IssueContentManager type; a null
    // result is rejected by Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(KioskProviders.provideIssueContentManager(manager));
  }
}
