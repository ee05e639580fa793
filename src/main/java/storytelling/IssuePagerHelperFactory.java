/*
 * get() passes the Application to the module's buildPresenterArgs on every call and rejects a null
 * return with NullPointerException. No ContentLaunchParams is kept here. The constructor is
 * private, so only create can build the factory.
 */
package storytelling;

import android.app.Application;
import app.presenter.di.ContentLaunchParams;
import app.presenter.di.StorytellingConfigurator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The issue pager helper: the pager's launch parameters with the app's settings (the module's buildPresenterArgs).
 */
public final class IssuePagerHelperFactory implements Factory<ContentLaunchParams> {
  private final StorytellingConfigurator module;

  private final Provider<Application> applicationProvider;

  private IssuePagerHelperFactory(StorytellingConfigurator module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContentLaunchParams get() {
    // The Application is resolved on each call, before the module runs.
    return Preconditions.checkNotNullFromProvides(module.buildPresenterArgs(applicationProvider.get()));
  }

  public static IssuePagerHelperFactory create(StorytellingConfigurator module,
      Provider<Application> applicationProvider) {
    return new IssuePagerHelperFactory(module, applicationProvider);
  }
}
