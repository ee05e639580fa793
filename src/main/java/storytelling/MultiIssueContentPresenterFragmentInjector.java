/*
 * Static setters each copy one injected value into a public field of a
 * MultiIssueContentPresenterFragment in another package. They apply no checks and need no order. A
 * field stays unset until its method is called.
 */
package storytelling;

import app.presenter.di.StorytellingFragmentFactory;
import app.presenter.di.ViewModelFactory;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragment;
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import com.raltalor.purple.android.tracking.TrackingManager;

/**
 * Assigns injected dependencies to the fields of a {@link MultiIssueContentPresenterFragment}.
 */
public final class MultiIssueContentPresenterFragmentInjector {
    /**
     * The constructor is private and never called, so the class has no instances.
     */
    private MultiIssueContentPresenterFragmentInjector() {
    }

    /**
     * The fragment factory that makes the issues' content loaders.
     */
    public static void injectStorytellingFragmentFactory(MultiIssueContentPresenterFragment instance,
            StorytellingFragmentFactory storytellingFragmentFactory) {
        instance.storytellingFragmentFactory = storytellingFragmentFactory;
    }

    /**
     * The parameter is named appMenuManager, but the field written is menuManager.
     */
    public static void injectAppMenuManager(MultiIssueContentPresenterFragment instance, AppMenuManager appMenuManager) {
        instance.menuManager = appMenuManager;
    }

    public static void injectActionUrlManager(MultiIssueContentPresenterFragment instance,
            ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectPresenterMode(MultiIssueContentPresenterFragment instance, PresenterMode presenterMode) {
        instance.presenterMode = presenterMode;
    }

    /**
     * This fragment gets the IssueContentManager itself, whereas the issue pager receives only a
     * Provider<ContentProvider>.
     */
    public static void injectIssueContentManager(MultiIssueContentPresenterFragment instance,
            IssueContentManager issueContentManager) {
        instance.issueContentManager = issueContentManager;
    }

    /**
     * A null argument is stored as is, and later calls replace earlier values.
     */
    public static void injectTrackingManager(MultiIssueContentPresenterFragment instance,
            TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    /**
     * Stores a factory typed for MultiIssueContentPresenterFragmentViewModel, not a view model
     * instance.
     */
    public static void injectViewModelFactory(MultiIssueContentPresenterFragment instance,
            ViewModelFactory<MultiIssueContentPresenterFragmentViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
