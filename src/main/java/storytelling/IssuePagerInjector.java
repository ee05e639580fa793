package storytelling;

import app.presenter.PresenterContext;
import app.presenter.di.ContentLaunchParams;
import app.presenter.di.StorytellingFragmentFactory;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.tracking.TrackingManager;

/**
 * Assigns injected dependencies to the fields of an {@link IssuePagerFragment}.
 */
public final class IssuePagerInjector {
    private IssuePagerInjector() {
    }

    /**
     * The component's storytelling configurator is the fragment factory that makes the pager's pages.
     */
    public static void injectStorytellingConfigurator(IssuePagerFragment instance,
            StorytellingFragmentFactory storytellingFragmentFactory) {
        instance.storytellingFragmentFactory = storytellingFragmentFactory;
    }

    public static void injectPresenterContext(IssuePagerFragment instance, PresenterContext presenterContext) {
        instance.presenterContext = presenterContext;
    }

    public static void injectTrackingManager(IssuePagerFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    /**
     * The issue pager's launch parameters (the component's issue pager helper) are the fragment's issuePagerConfiguration.
     */
    public static void injectIssuePagerHelper(IssuePagerFragment instance, ContentLaunchParams issuePagerConfiguration) {
        instance.issuePagerConfiguration = issuePagerConfiguration;
    }

    public static void injectOpenContentParams(IssuePagerFragment instance, OpenContentParams openContentParams) {
        instance.openContentParams = openContentParams;
    }
}
