/*
 * Dependency-injection factory for the app lifecycle service. It keeps providers rather than
 * values, so its dependencies are fetched only when get asks for a service.
 */
package applifecycle;

import android.app.Application;
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for the app lifecycle service (tracking is only a dependency of the binding).
 */
public final class DefaultAppLifecycleServiceFactory implements Factory<DefaultAppLifecycleService> {
  private final Provider<Application> applicationProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public DefaultAppLifecycleServiceFactory(Provider<Application> applicationProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public DefaultAppLifecycleService get() {
    // Each call pulls current values from both providers and builds a new service; nothing here
    // caches it.
    return newInstance(applicationProvider.get(), trackingManagerProvider.get());
  }

  public static DefaultAppLifecycleServiceFactory create(Provider<Application> applicationProvider, Provider<TrackingManager> trackingManagerProvider) {
    return new DefaultAppLifecycleServiceFactory(applicationProvider, trackingManagerProvider);
  }

  /**
   * The static path for callers that already hold the values; get builds through it as well.
   */
  public static DefaultAppLifecycleService newInstance(Application application, TrackingManager trackingManager) {
    return new DefaultAppLifecycleService(application);
  }
}
