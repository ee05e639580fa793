/*
 * Dependency-injection factory for the app status checker, built from the status manager and the
 * app resources manager. The providers are called only when get builds a checker.
 */
package appstatus;

import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for AppStatusChecker (a binding of the app component).
 */
public final class AppStatusCheckerFactory implements Factory<AppStatusChecker> {
  private final Provider<AppStatusManager> appStatusManagerProvider;

  private final Provider<PurpleAppResourcesManager> appResourcesManagerProvider;

  public AppStatusCheckerFactory(Provider<AppStatusManager> appStatusManagerProvider, Provider<PurpleAppResourcesManager> appResourcesManagerProvider) {
    this.appStatusManagerProvider = appStatusManagerProvider;
    this.appResourcesManagerProvider = appResourcesManagerProvider;
  }

  @Override
  public AppStatusChecker get() {
    // Each call fetches both values and builds a new checker, passing the status manager first to
    // match newInstance.
    return newInstance(appStatusManagerProvider.get(), appResourcesManagerProvider.get());
  }

  public static AppStatusCheckerFactory create(Provider<AppStatusManager> appStatusManagerProvider, Provider<PurpleAppResourcesManager> appResourcesManagerProvider) {
    return new AppStatusCheckerFactory(appStatusManagerProvider, appResourcesManagerProvider);
  }

  /**
   * Builds the checker directly from ready values; get takes this path too.
   */
  public static AppStatusChecker newInstance(AppStatusManager appStatusManager, PurpleAppResourcesManager appResourcesManager) {
    return new AppStatusChecker(appStatusManager, appResourcesManager);
  }
}
