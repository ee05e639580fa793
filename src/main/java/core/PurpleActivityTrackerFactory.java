/*
 * Creates a PurpleActivityTracker from the Application its Provider supplies.
 */
package core;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for the activity tracker.
 */
public final class PurpleActivityTrackerFactory implements Factory<PurpleActivityTracker> {
  private final Provider<Application> applicationProvider;

  public PurpleActivityTrackerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PurpleActivityTracker get() {
    // Each call builds a tracker that registers its own lifecycle callbacks; nothing here reuses
    // an earlier one.
    return newInstance(applicationProvider.get());
  }

  public static PurpleActivityTrackerFactory create(Provider<Application> applicationProvider) {
    return new PurpleActivityTrackerFactory(applicationProvider);
  }

  public static PurpleActivityTracker newInstance(Application application) {
    return new PurpleActivityTracker(application);
  }
}
