/*
 * Supplies the storytelling engine's FileAccess by handing the issue ContentProvider to
 * StorytellingConfigurator.wrapContentProvider. The provider is read only inside get(), so each
 * call wraps whatever ContentProvider the graph returns at that moment.
 */
package storytelling;

import app.content.storage.ContentProvider;
import app.presenter.di.StorytellingConfigurator;
import com.raltalor.purple.storytellingengine.android.FileAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The engine's content source: the pager's issue content read as files (the module's wrapContentProvider).
 */
public final class StorytellingContentSourceFactory implements Factory<FileAccess> {
  /**
   * The module whose method does the wrapping; get() only delegates to it.
   */
  private final StorytellingConfigurator module;

  private final Provider<ContentProvider> issueContentAccessorProvider;

  private StorytellingContentSourceFactory(StorytellingConfigurator module,
      Provider<ContentProvider> issueContentAccessorProvider) {
    this.module = module;
    this.issueContentAccessorProvider = issueContentAccessorProvider;
  }

  @Override
  public FileAccess get() {
    // checkNotNullFromProvides throws a NullPointerException when wrapContentProvider returns
    // null, so callers never receive a null FileAccess.
    return Preconditions.checkNotNullFromProvides(module.wrapContentProvider(issueContentAccessorProvider.get()));
  }

  public static StorytellingContentSourceFactory create(StorytellingConfigurator module,
      Provider<ContentProvider> issueContentAccessorProvider) {
    return new StorytellingContentSourceFactory(module, issueContentAccessorProvider);
  }
}
