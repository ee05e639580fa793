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
    private final Provider<PresenterMode> modeProvider;

    private final Provider<ContentBundleLoader> sessionProvider;

    private final Provider<IssueContentManager> contentManagerProvider;

    private final Provider<BookmarkStore> bookmarksProvider;

    private final Provider<TrackingManager> trackerProvider;

    private final Provider<DownloadableIssueService> bookProvider;

    private final Provider<DispatcherProvider> loaderProvider;

    /**
     * Three providers share the type String, so they are told apart only by position; swapping
     * them at a call site compiles but mixes up title, issue id and url.
     */
    private final Provider<String> titleProvider;

    private final Provider<String> issueIdProvider;

    private final Provider<String> urlProvider;

    /**
     * Only stores the providers; none of them is resolved until get().
     */
    public ContentLoaderFragmentViewModelFactory(
            Provider<PresenterMode> modeProvider,
            Provider<ContentBundleLoader> sessionProvider,
            Provider<IssueContentManager> contentManagerProvider,
            Provider<BookmarkStore> bookmarksProvider,
            Provider<TrackingManager> trackerProvider,
            Provider<DownloadableIssueService> bookProvider,
            Provider<DispatcherProvider> loaderProvider,
            Provider<String> titleProvider,
            Provider<String> issueIdProvider,
            Provider<String> urlProvider
    ) {


        this.modeProvider = modeProvider;
        this.sessionProvider = sessionProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.bookmarksProvider = bookmarksProvider;
        this.trackerProvider = trackerProvider;
        this.bookProvider = bookProvider;
        this.loaderProvider = loaderProvider;
        this.titleProvider = titleProvider;
        this.issueIdProvider = issueIdProvider;
        this.urlProvider = urlProvider;

    }


    /**
     * Parameter order must match the constructor exactly, since the three String providers cannot
     * be checked by type.
     */
    public static ContentLoaderFragmentViewModelFactory create(Provider<PresenterMode> modeProvider,
                                                               Provider<ContentBundleLoader> sessionProvider,
                                                               Provider<IssueContentManager> contentManagerProvider,
                                                               Provider<BookmarkStore> bookmarksProvider,
                                                               Provider<TrackingManager> trackerProvider,
                                                               Provider<DownloadableIssueService> bookProvider,
                                                               Provider<DispatcherProvider> loaderProvider,
                                                               Provider<String> titleProvider,
                                                               Provider<String> issueIdProvider,
                                                               Provider<String> urlProvider


    ) {


        return new ContentLoaderFragmentViewModelFactory(modeProvider, sessionProvider, contentManagerProvider, bookmarksProvider, trackerProvider, bookProvider, loaderProvider, titleProvider, issueIdProvider, urlProvider);

    }


    /**
     * Builds the view model without running initialize; callers that skip get() must initialize it
     * themselves.
     */
    public static ContentLoaderFragmentViewModel newViewModel(
            PresenterMode mode,
            ContentBundleLoader session,
            IssueContentManager contentManager,
            BookmarkStore bookmarkStore,
            TrackingManager tracker,
            DownloadableIssueService bookProvider,
            DispatcherProvider loader,
            String title,
            String issueId,
            String url
    ) {
        // Arguments are passed in the same order as the parameters, ending with title, issueId,
        // url.
        return new ContentLoaderFragmentViewModel(mode, session, contentManager, bookmarkStore, tracker ,bookProvider, loader, title, issueId, url);
    }

    @Override
    public ContentLoaderFragmentViewModel get() {
        // Every provider is resolved anew on each call, so each get() returns a distinct view
        // model.
        ContentLoaderFragmentViewModel instance = newViewModel(
                modeProvider.get(),
                sessionProvider.get(),
                contentManagerProvider.get(),
                bookmarksProvider.get(),
                trackerProvider.get(),
                bookProvider.get(),
                loaderProvider.get(),
                titleProvider.get(),
                issueIdProvider.get(),
                urlProvider.get()

                );
        // Initialization runs only after construction has finished, so the instance is fully built
        // before its setup runs.
        ContentLoaderViewModelInitializer.initialize(instance);
        return instance;
    }


}
