/*
 * Each static method writes one injected value into a field of the given IssuePagerFragment, with
 * no checks. Because this class is in another package, the fragment's fields must be public. The
 * methods are independent and can run in any order. A field stays unset until its method runs.
 */
package storytelling;

import app.content.storage.ContentProvider;
import app.presenter.PresenterContext;
import app.presenter.di.ContentLaunchParams;
import app.presenter.di.StorytellingFragmentFactory;
import app.presenter.di.ViewModelFactory;
import app.sharing.SharingManager;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import com.raltalor.purple.android.tracking.TrackingManager;
import javax.inject.Provider;

/**
 * Assigns injected dependencies to the fields of an {@link IssuePagerFragment}.
 */
public final class IssuePagerInjector {
    /**
     * The constructor is private and never called, so the class is used only through its static
     * methods.
     */
    private IssuePagerInjector() {
    }

    /**
     * The fragment factory that makes the pager's pages.
     */
    public static void injectStorytellingFragmentFactory(IssuePagerFragment instance,
            StorytellingFragmentFactory storytellingFragmentFactory) {
        instance.storytellingFragmentFactory = storytellingFragmentFactory;
    }

    /**
     * These setters do no validation. A null argument is stored as is and replaces any earlier
     * value.
     */
    public static void injectPresenterContext(IssuePagerFragment instance, PresenterContext presenterContext) {
        instance.presenterContext = presenterContext;
    }

    /**
     * Repeated calls overwrite the field, so the last TrackingManager injected wins.
     */
    public static void injectTrackingManager(IssuePagerFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    /**
     * The issue pager's launch parameters.
     */
    public static void injectIssuePagerConfiguration(IssuePagerFragment instance, ContentLaunchParams issuePagerConfiguration) {
        instance.issuePagerConfiguration = issuePagerConfiguration;
    }

    public static void injectOpenContentParams(IssuePagerFragment instance, OpenContentParams openContentParams) {
        instance.openContentParams = openContentParams;
    }

    public static void injectIssueContentAccessorProvider(IssuePagerFragment instance,
            Provider<ContentProvider> issueContentAccessorProvider) {
        // Stores the Provider itself rather than a ContentProvider, so the fragment decides when
        // to obtain content.
        instance.issueContentAccessorProvider = issueContentAccessorProvider;
    }

    /**
     * PresenterMode is given here as a value, whereas IssuePagerFragmentViewModelFactory receives
     * it through a provider.
     */
    public static void injectPresenterMode(IssuePagerFragment instance, PresenterMode presenterMode) {
        instance.presenterMode = presenterMode;
    }

    public static void injectViewModelFactory(IssuePagerFragment instance,
            ViewModelFactory<IssuePagerFragmentViewModel> viewModelFactory) {
        // The fragment receives a factory typed for IssuePagerFragmentViewModel, not a view model
        // instance.
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectActionUrlManager(IssuePagerFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectShareManager(IssuePagerFragment instance, SharingManager shareManager) {
        instance.shareManager = shareManager;
    }

    public static void injectKioskPurchasesManager(IssuePagerFragment instance,
            KioskPurchasesManager kioskPurchasesManager) {
        instance.kioskPurchasesManager = kioskPurchasesManager;
    }
}
