/*
 * Builds the multi-issue presenter's view model from two injected dependencies: the
 * downloadable-issue service and the open-content parameters. The constructor and create() only
 * store the providers. get() reads both providers at call time and passes their values to
 * newInstance, which is the only place the view model constructor is called.
 */
package storytelling;

import app.content.storage.DownloadableIssueService;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragmentViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory of the multi-issue presenter's view model; the presenter component scopes it.
 */
public final class MultiIssueViewModelFactory implements Factory<MultiIssueContentPresenterFragmentViewModel> {
  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<OpenContentParams> openContentParamsProvider;

  public MultiIssueViewModelFactory(Provider<DownloadableIssueService> downloadableIssueServiceProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.openContentParamsProvider = openContentParamsProvider;
  }

  @Override
  public MultiIssueContentPresenterFragmentViewModel get() {
    // Each call reads the providers again and returns a new view model; nothing is cached here, so
    // whether instances are shared depends on the scope around this factory.
    return newInstance(downloadableIssueServiceProvider.get(), openContentParamsProvider.get());
  }

  public static MultiIssueViewModelFactory create(Provider<DownloadableIssueService> downloadableIssueServiceProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    return new MultiIssueViewModelFactory(downloadableIssueServiceProvider, openContentParamsProvider);
  }

  public static MultiIssueContentPresenterFragmentViewModel newInstance(DownloadableIssueService downloadableIssueService,
      OpenContentParams openContentParams) {
    return new MultiIssueContentPresenterFragmentViewModel(downloadableIssueService, openContentParams);
  }
}
