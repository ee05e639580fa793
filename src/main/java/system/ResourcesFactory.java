/*
 * Provides the app's Resources by asking the injected Application for them. get() resolves the
 * application provider on each call, and newInstance calls getResources.
 */
package system;

import android.app.Application;
import android.content.res.Resources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for Resources (a binding of the app component).
 */
public final class ResourcesFactory implements Factory<Resources> {
  private final Provider<Application> applicationProvider;

  public ResourcesFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    return newInstance(applicationProvider.get());
  }

  public static ResourcesFactory create(Provider<Application> applicationProvider) {
    return new ResourcesFactory(applicationProvider);
  }

  public static Resources newInstance(Application application) {
    // Resources taken from the application follow the app-wide configuration, not any
    // activity-level override.
    return application.getResources();
  }
}
