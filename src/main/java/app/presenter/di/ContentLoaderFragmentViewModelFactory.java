/*
 * Builds a ContentLoaderFragmentViewModel from ten dependencies and runs its setup. get() asks
 * every stored Provider for a value and passes the values, in a fixed order, to newViewModel. It
 * then hands the result to ContentLoaderViewModelInitializer before returning it. newViewModel
 * only constructs the object, so code that calls it directly must trigger initialization itself.
 * create and the constructor are two equivalent ways to bind the Providers.
 */
package app.presenter.di;

import javax.inject.Provider;
import app.content.storage.DownloadableIssueService;
import app.content.storage.ContentBundleLoader;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import com.raltalor.purple.android.tracking.TrackingManager;
import dispatchers.DispatcherProvider;
import dagger.internal.Factory;

/**
 * Factory for creating {@link ContentLoaderFragmentViewModel} objects.
 */
public final class ContentLoaderFragmentViewModelFactory implements Factory<ContentLoaderFragmentViewModel> {
    /**
     * Resolved on every get(), so the mode is whatever this Provider returns at that moment.
     */
    private final Provider<PresenterMode> modeProvider;

    private final Provider<ContentBundleLoader> contentLoaderProvider;

    private final Provider<IssueContentManager> contentManagerProvider;

    private final Provider<BookmarkStore> bookmarksProvider;

    private final Provider<TrackingManager> trackerProvider;

    private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

    /**
     * A Provider of a DispatcherProvider; get() unwraps one level and passes the
     * DispatcherProvider itself to the view model.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;

    /**
     * One of three String Providers told apart only by position. Swapping it with
     * contentIdProvider or contentIdKeyProvider still compiles but feeds the wrong value to the
     * view model.
     */
    private final Provider<String> contentNameProvider;

    private final Provider<String> contentIdProvider;

    /**
     * The last String argument; it must stay after contentIdProvider in every call that builds the
     * view model.
     */
    private final Provider<String> contentIdKeyProvider;

    public ContentLoaderFragmentViewModelFactory(
            Provider<PresenterMode> modeProvider,
            Provider<ContentBundleLoader> contentLoaderProvider,
            Provider<IssueContentManager> contentManagerProvider,
            Provider<BookmarkStore> bookmarksProvider,
            Provider<TrackingManager> trackerProvider,
            Provider<DownloadableIssueService> downloadableIssueServiceProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider,
            Provider<String> contentNameProvider,
            Provider<String> contentIdProvider,
            Provider<String> contentIdKeyProvider
    ) {


        // Stores the Providers without calling them; values are fetched only inside get().
        this.modeProvider = modeProvider;
        this.contentLoaderProvider = contentLoaderProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.bookmarksProvider = bookmarksProvider;
        this.trackerProvider = trackerProvider;
        this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.contentNameProvider = contentNameProvider;
        this.contentIdProvider = contentIdProvider;
        this.contentIdKeyProvider = contentIdKeyProvider;

    }


    public static ContentLoaderFragmentViewModelFactory create(Provider<PresenterMode> modeProvider,
                                                               Provider<ContentBundleLoader> contentLoaderProvider,
                                                               Provider<IssueContentManager> contentManagerProvider,
                                                               Provider<BookmarkStore> bookmarksProvider,
                                                               Provider<TrackingManager> trackerProvider,
                                                               Provider<DownloadableIssueService> downloadableIssueServiceProvider,
                                                               Provider<DispatcherProvider> dispatcherProviderProvider,
                                                               Provider<String> contentNameProvider,
                                                               Provider<String> contentIdProvider,
                                                               Provider<String> contentIdKeyProvider


    ) {


        // The argument order must match the constructor's parameter list exactly, because the last
        // three arguments share the type String.
        return new ContentLoaderFragmentViewModelFactory(modeProvider, contentLoaderProvider, contentManagerProvider, bookmarksProvider, trackerProvider, downloadableIssueServiceProvider, dispatcherProviderProvider, contentNameProvider, contentIdProvider, contentIdKeyProvider);

    }


    /**
     * Constructs the view model without initializing it; get() is the path that also calls
     * initialize.
     */
    public static ContentLoaderFragmentViewModel newViewModel(
            PresenterMode mode,
            ContentBundleLoader contentLoader,
            IssueContentManager contentManager,
            BookmarkStore bookmarkStore,
            TrackingManager tracker,
            DownloadableIssueService downloadableIssueService,
            DispatcherProvider dispatcherProvider,
            String contentName,
            String contentId,
            String contentIdKey
    ) {
        // Arguments are passed in the same order as the parameters, ending with contentName,
        // contentId, contentIdKey.
        return new ContentLoaderFragmentViewModel(mode, contentLoader, contentManager, bookmarkStore, tracker, downloadableIssueService, dispatcherProvider, contentName, contentId, contentIdKey);
    }

    @Override
    public ContentLoaderFragmentViewModel get() {
        // Each Provider is called once per get(), in field order, and a new view model is
        // constructed on every call.
        ContentLoaderFragmentViewModel instance = newViewModel(
                modeProvider.get(),
                contentLoaderProvider.get(),
                contentManagerProvider.get(),
                bookmarksProvider.get(),
                trackerProvider.get(),
                downloadableIssueServiceProvider.get(),
                dispatcherProviderProvider.get(),
                contentNameProvider.get(),
                contentIdProvider.get(),
                contentIdKeyProvider.get()

                );
        // Runs initialize after construction and before return, so callers of get() never receive
        // an instance that skipped setup.
        ContentLoaderViewModelInitializer.initialize(instance);
        return instance;
    }


}
