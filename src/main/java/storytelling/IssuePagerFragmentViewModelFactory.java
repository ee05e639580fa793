/*
 * Builds an IssuePagerFragmentViewModel by calling its constructor with six dependencies resolved
 * from providers at get() time. The fields hold providers rather than values. Each get() therefore
 * reads the current launch params, presenter context, issue service, presenter mode, bookmark
 * manager and open-content params. create is a static alias of the public constructor, and with no
 * module involved there is no null check on the result.
 */
package storytelling;

import app.content.storage.DownloadableIssueService;
import app.presenter.PresenterContext;
import app.presenter.di.ContentLaunchParams;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory of the issue pager's view model; the issue pager component scopes it.
 */
public final class IssuePagerFragmentViewModelFactory implements Factory<IssuePagerFragmentViewModel> {
  private final Provider<ContentLaunchParams> issuePagerHelperProvider;

  private final Provider<PresenterContext> presenterContextProvider;

  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<PresenterMode> presenterModeProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<OpenContentParams> openContentParamsProvider;

  /**
   * The constructor stores providers only. Nothing is resolved until get().
   */
  public IssuePagerFragmentViewModelFactory(Provider<ContentLaunchParams> issuePagerHelperProvider,
      Provider<PresenterContext> presenterContextProvider,
      Provider<DownloadableIssueService> downloadableIssueServiceProvider,
      Provider<PresenterMode> presenterModeProvider, Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    this.issuePagerHelperProvider = issuePagerHelperProvider;
    this.presenterContextProvider = presenterContextProvider;
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.presenterModeProvider = presenterModeProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    this.openContentParamsProvider = openContentParamsProvider;
  }

  @Override
  public IssuePagerFragmentViewModel get() {
    // The arguments follow the view model constructor's order. If a provider throws, the build
    // stops before the later providers are asked. Each call yields a new view model.
    return new IssuePagerFragmentViewModel(issuePagerHelperProvider.get(), presenterContextProvider.get(),
        downloadableIssueServiceProvider.get(), presenterModeProvider.get(), bookmarkManagerProvider.get(),
        openContentParamsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static IssuePagerFragmentViewModelFactory create(Provider<ContentLaunchParams> issuePagerHelperProvider,
      Provider<PresenterContext> presenterContextProvider,
      Provider<DownloadableIssueService> downloadableIssueServiceProvider,
      Provider<PresenterMode> presenterModeProvider, Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    return new IssuePagerFragmentViewModelFactory(issuePagerHelperProvider, presenterContextProvider,
        downloadableIssueServiceProvider, presenterModeProvider, bookmarkManagerProvider, openContentParamsProvider);
  }
}
