/*
 * Makes a CatalogSubscriptionCodesManager directly through its constructor, with no module in
 * between. get() takes the catalog repository, the persistent data service and the tracking
 * manager from their providers and passes them to newInstance. create wraps the three providers,
 * and every get() builds a new manager.
 */
package purchases;

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.purchases.CatalogSubscriptionCodesManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import persistence.PersistentDataService;

public final class CatalogSubscriptionCodesManagerFactory implements Factory<CatalogSubscriptionCodesManager> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<PersistentDataService> appPreferencesProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public CatalogSubscriptionCodesManagerFactory(Provider<GraphQLCatalogRepository> repositoryProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public CatalogSubscriptionCodesManager get() {
    // The providers are resolved in constructor order on each call. The manager therefore gets
    // their current values, not values from the time the factory was built.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), trackingManagerProvider.get());
  }

  public static CatalogSubscriptionCodesManagerFactory create(Provider<GraphQLCatalogRepository> repositoryProvider, Provider<PersistentDataService> appPreferencesProvider, Provider<TrackingManager> trackingManagerProvider) {
    return new CatalogSubscriptionCodesManagerFactory(repositoryProvider, appPreferencesProvider, trackingManagerProvider);
  }

  public static CatalogSubscriptionCodesManager newInstance(GraphQLCatalogRepository repository, PersistentDataService appPreferences, TrackingManager trackingManager) {
    // Unlike the module-backed factories in this package, there is no null check here, because a
    // constructor call cannot return null.
    return new CatalogSubscriptionCodesManager(repository, appPreferences, trackingManager);
  }
}
