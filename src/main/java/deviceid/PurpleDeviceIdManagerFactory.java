/*
 * Builds PurpleDeviceIdManager from the Application, a PersistentDataService and a
 * MetadataManager, each reached through a Provider. get fetches all three at call time and hands
 * them to newInstance, which calls the constructor in that order. create builds the factory from
 * the three Providers.
 */
package deviceid;

import android.app.Application;
import com.raltalor.purple.android.core.PurpleDeviceIdManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import metadata.MetadataManager;
import persistence.PersistentDataService;

/**
 * Factory for PurpleDeviceIdManager (a binding of the app component).
 */
public final class PurpleDeviceIdManagerFactory implements Factory<PurpleDeviceIdManager> {
  private final Provider<Application> applicationProvider;

  /**
   * Named appPreferencesProvider although it provides a PersistentDataService. The same name is
   * used in the constructor, create and newInstance.
   */
  private final Provider<PersistentDataService> appPreferencesProvider;

  private final Provider<MetadataManager> metadataManagerProvider;

  public PurpleDeviceIdManagerFactory(Provider<Application> applicationProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<MetadataManager> metadataManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.metadataManagerProvider = metadataManagerProvider;
  }

  @Override
  public PurpleDeviceIdManager get() {
    // A new manager per call; any caching depends on how the component scopes this binding.
    return newInstance(applicationProvider.get(), appPreferencesProvider.get(), metadataManagerProvider.get());
  }

  public static PurpleDeviceIdManagerFactory create(Provider<Application> applicationProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<MetadataManager> metadataManagerProvider) {
    return new PurpleDeviceIdManagerFactory(applicationProvider, appPreferencesProvider, metadataManagerProvider);
  }

  public static PurpleDeviceIdManager newInstance(Application application, PersistentDataService appPreferences, MetadataManager metadataManager) {
    return new PurpleDeviceIdManager(application, appPreferences, metadataManager);
  }
}
