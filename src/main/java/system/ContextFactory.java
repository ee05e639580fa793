/*
 * Exposes the Application as the graph's Context binding. newInstance returns the very same
 * object, so every Context injected through this factory is the application context, never an
 * activity.
 */
package system;

import android.app.Application;
import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for Context (a binding of the app component).
 */
public final class ContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public ContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return newInstance(applicationProvider.get());
  }

  public static ContextFactory create(Provider<Application> applicationProvider) {
    return new ContextFactory(applicationProvider);
  }

  public static Context newInstance(Application application) {
    return application;
  }
}
