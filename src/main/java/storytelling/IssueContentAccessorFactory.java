/*
 * Each get asks the module anew, using the current IssueContentManager, and throws
 * NullPointerException if the module returns null. Nothing is cached.
 */
package storytelling;

import app.content.storage.ContentProvider;
import app.presenter.di.StorytellingConfigurator;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The issue pager's content accessor: the installed content of the pager's issue (the module's loadIssueContent).
 */
public final class IssueContentAccessorFactory implements Factory<ContentProvider> {
  private final StorytellingConfigurator module;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  /**
   * The constructor is private, so create is the only way to build this factory, unlike the
   * purchases factories, whose constructors are public.
   */
  private IssueContentAccessorFactory(StorytellingConfigurator module,
      Provider<IssueContentManager> issueContentManagerProvider) {
    this.module = module;
    this.issueContentManagerProvider = issueContentManagerProvider;
  }

  @Override
  public ContentProvider get() {
    return Preconditions.checkNotNullFromProvides(module.loadIssueContent(issueContentManagerProvider.get()));
  }

  public static IssueContentAccessorFactory create(StorytellingConfigurator module,
      Provider<IssueContentManager> issueContentManagerProvider) {
    return new IssueContentAccessorFactory(module, issueContentManagerProvider);
  }
}
