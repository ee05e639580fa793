/*
 * Writes dependencies straight into the fields of a ContentLoaderFragment, with one static method
 * per field. Each inject method takes the fragment and an already-resolved value and assigns it.
 * The methods write to separate fields, so they can run in any order. The constructor records ten
 * Providers, one per dependency type, without resolving any of them.
 */
package app.presenter.di;

import javax.inject.Provider;
import app.issuecontent.IssueDownloadController;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.plugin.PluginManager;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragment;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;

/**
 * Assigns injected dependencies to the fields of a {@link ContentLoaderFragment}.
 */
public final class ContentLoaderFragmentInjector {
    private final Provider<KioskContext> kioskContextProvider;

    private final Provider<TrackingManager> trackerProvider;

    /**
     * Provides the IssueDownloadController that injectIssueCleanupManager stores in the fragment's
     * issueCleanupManager field.
     */
    private final Provider<IssueDownloadController> issueCleanupManagerProvider;

    /**
     * Supplies a ViewModelFactory typed to ContentLoaderFragmentViewModel, the same type
     * injectViewModelFactory assigns.
     */
    private final Provider<ViewModelFactory<ContentLoaderFragmentViewModel>> viewModelProvider;

    private final Provider<StorytellingFragmentFactory> storytellingFragmentFactoryProvider;

    private final Provider<PluginManager> pluginProvider;

    private final Provider<IssueContentManager> contentManagerProvider;

    private final Provider<ResourceStore> resourcesProvider;

    private final Provider<PurpleWebViewContext> webProvider;

    /**
     * Provides the OpenContentParams that injectOpenContentParams stores in the fragment's
     * openContentParams field.
     */
    private final Provider<OpenContentParams> paramsProvider;

    public ContentLoaderFragmentInjector(Provider<KioskContext> kioskContextProvider,
                                         Provider<TrackingManager> trackerProvider,
                                         Provider<IssueDownloadController> issueCleanupManagerProvider,
                                         Provider<ViewModelFactory<ContentLoaderFragmentViewModel>> viewModelProvider,
                                         Provider<StorytellingFragmentFactory> storytellingFragmentFactoryProvider,
                                         Provider<PluginManager> pluginProvider,
                                         Provider<IssueContentManager> contentManagerProvider,
                                         Provider<ResourceStore> resourcesProvider,
                                         Provider<PurpleWebViewContext> webProvider,
                                         Provider<OpenContentParams> paramsProvider
    ) {


        // Only assignment happens here; no Provider is asked for a value, so no dependency is
        // built when the injector is created.
        this.kioskContextProvider = kioskContextProvider;
        this.trackerProvider = trackerProvider;
        this.issueCleanupManagerProvider = issueCleanupManagerProvider;
        this.viewModelProvider = viewModelProvider;
        this.storytellingFragmentFactoryProvider = storytellingFragmentFactoryProvider;
        this.pluginProvider = pluginProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.resourcesProvider = resourcesProvider;
        this.webProvider = webProvider;
        this.paramsProvider = paramsProvider;
    }

    public static void injectResourceStore(ContentLoaderFragment instance, ResourceStore resourceStore) {
        // The target field is appResourcesManager; a later call replaces the value stored by an
        // earlier one.
        instance.appResourcesManager = resourceStore;
    }

    public static void injectIssueCleanupManager(ContentLoaderFragment instance, IssueDownloadController issueCleanupManager) {
        // Stores the IssueDownloadController in the fragment's issueCleanupManager field.
        instance.issueCleanupManager = issueCleanupManager;
    }

    public static void injectIssueContentManager(ContentLoaderFragment instance, IssueContentManager contentManager) {
        // Stored in issueContentManager; there is no null check, so a null argument is assigned as
        // given.
        instance.issueContentManager = contentManager;
    }

    public static void injectKioskContext(ContentLoaderFragment instance, KioskContext kioskContext) {
        // Plain assignment with no null check; a null KioskContext is stored as is.
        instance.kioskContext = kioskContext;
    }

    public static void injectOpenContentParams(ContentLoaderFragment instance, OpenContentParams params) {
        // The params land in openContentParams and replace any value set before.
        instance.openContentParams = params;
    }

    public static void injectPluginManager(ContentLoaderFragment instance, PluginManager pluginManager) {
        // Assigns pluginManager; each inject method touches only its own field.
        instance.pluginManager = pluginManager;
    }

    public static void injectPurpleWebViewContext(ContentLoaderFragment instance, PurpleWebViewContext purpleWebViewContext) {
        // Stored in purpleWebViewContext without any check.
        instance.purpleWebViewContext = purpleWebViewContext;
    }


    public static void injectStorytellingFragmentFactory(ContentLoaderFragment instance, StorytellingFragmentFactory storytellingFragmentFactory) {
        // Sets the factory the fragment holds in storytellingFragmentFactory.
        instance.storytellingFragmentFactory = storytellingFragmentFactory;
    }

    public static void injectTrackingManager(ContentLoaderFragment instance, TrackingManager tracker) {
        // The TrackingManager parameter is stored in the trackingManager field.
        instance.trackingManager = tracker;
    }

    public static void injectViewModelFactory(ContentLoaderFragment instance, ViewModelFactory<ContentLoaderFragmentViewModel> viewModelFactory) {
        // The factory is stored in viewModelFactory; nothing here creates the view model itself.
        instance.viewModelFactory = viewModelFactory;
    }


}
