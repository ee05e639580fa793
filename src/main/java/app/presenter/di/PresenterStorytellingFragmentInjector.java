/*
 * Copies six dependency types into fields of a PresenterStorytellingFragment, one static method
 * each, including the ContentLaunchParams that configure the content. The constructor only records
 * Providers for those six types. The static methods take values that are already resolved, so they
 * can be called in any order, and each one overwrites only its own field.
 */
package app.presenter.di;

import javax.inject.Provider;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.presenter.storytelling.PresenterStorytellingFragment;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import metadata.MetadataManager;

/**
 * Assigns injected dependencies to the fields of a {@link PresenterStorytellingFragment}.
 */
public final class PresenterStorytellingFragmentInjector {
    private final Provider<KioskContext> kioskContextProvider;

    private final Provider<ResourceStore> resourcesProvider;

    /**
     * Provides the ContentLaunchParams that injectIssuePagerConfiguration stores in the fragment's
     * issuePagerConfiguration field.
     */
    private final Provider<ContentLaunchParams> paramsProvider;

    private final Provider<MetadataManager> metadataManagerProvider;

    private final Provider<StorytellingEngine> storytellingEngineProvider;

    private final Provider<PurpleWebViewContext> webProvider;

    public PresenterStorytellingFragmentInjector(Provider<KioskContext> kioskContextProvider,
                                                 Provider<ResourceStore> resourcesProvider,
                                                 Provider<ContentLaunchParams> paramsProvider,
                                                 Provider<MetadataManager> metadataManagerProvider,
                                                 Provider<StorytellingEngine> storytellingEngineProvider,
                                                 Provider<PurpleWebViewContext> webProvider

    ) {
        
        // Only stores the Providers; none of them is resolved when the injector is built.
        this.kioskContextProvider = kioskContextProvider;
        this.resourcesProvider = resourcesProvider;
        this.paramsProvider = paramsProvider;
        this.metadataManagerProvider = metadataManagerProvider;
        this.storytellingEngineProvider = storytellingEngineProvider;
        this.webProvider = webProvider;
    }

    public static void injectResourceStore(PresenterStorytellingFragment instance, ResourceStore resourceStore) {
        // Stored in appResourcesManager; a null argument is kept as given, since there is no
        // check.
        instance.appResourcesManager = resourceStore;
    }

    public static void injectStorytellingEngine(PresenterStorytellingFragment instance, StorytellingEngine engine) {

        // The engine is written to the fragment's baseStorytellingEngine field.
        instance.baseStorytellingEngine = engine;
    }

    public static void injectIssuePagerConfiguration(PresenterStorytellingFragment instance, ContentLaunchParams issuePagerConfiguration) {
        // The field name differs from the type: the launch parameters land in
        // issuePagerConfiguration.
        instance.issuePagerConfiguration = issuePagerConfiguration;
    }

    public static void injectKioskContext(PresenterStorytellingFragment instance, KioskContext kioskContext) {
        instance.kioskContext = kioskContext;
    }


    public static void injectMetadataManager(PresenterStorytellingFragment instance, MetadataManager metadataManager) {
        // Assigns metadataManager and replaces any earlier value.
        instance.metadataManager = metadataManager;
    }

    public static void injectPurpleWebViewContext(PresenterStorytellingFragment instance, PurpleWebViewContext purpleWebViewContext) {
        // Stored in purpleWebViewContext with no null check.
        instance.purpleWebViewContext = purpleWebViewContext;
    }


}
