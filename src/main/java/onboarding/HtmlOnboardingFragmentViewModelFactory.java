/*
 * Dagger factory that builds an HtmlOnboardingFragmentViewModel from a ConfigSource and an
 * OnboardingManager. The constructor only stores the two providers, and get() resolves them and
 * hands the values to newInstance, so every get() returns a new view model. create and newInstance
 * are static entry points that build the factory or the view model without an existing instance.
 */
package onboarding;

import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragmentViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory creating a new HtmlOnboardingFragmentViewModel per get() from the runtime settings and
 * the onboarding manager.
 */
public final class HtmlOnboardingFragmentViewModelFactory implements Factory<HtmlOnboardingFragmentViewModel> {
    private final Provider<ConfigSource> configurationManager;

    private final Provider<OnboardingManager> onboardingManager;

    /**
     * Nothing is resolved here, so building the factory creates neither dependency; a null
     * provider is stored as is and fails only in get().
     */
    public HtmlOnboardingFragmentViewModelFactory(
        Provider<ConfigSource> configurationManagerProvider,
        Provider<OnboardingManager> onboardingManagerProvider
    ) {
        this.configurationManager = configurationManagerProvider;
        this.onboardingManager = onboardingManagerProvider;
    }

    public static HtmlOnboardingFragmentViewModelFactory create(
        Provider<ConfigSource> configurationManagerProvider,
        Provider<OnboardingManager> onboardingManagerProvider
    ) {
        return new HtmlOnboardingFragmentViewModelFactory(configurationManagerProvider, onboardingManagerProvider);
    }

    /**
     * Takes resolved objects rather than providers, for callers that already hold them.
     */
    public static HtmlOnboardingFragmentViewModel newInstance(
        ConfigSource configurationManager,
        OnboardingManager onboardingManager
    ) {
        return new HtmlOnboardingFragmentViewModel(configurationManager, onboardingManager);
    }

    @Override
    public HtmlOnboardingFragmentViewModel get() {
        // Both providers are asked again on every call, so whether the view models share their
        // config and manager depends on what the providers return.
        return newInstance(configurationManager.get(), onboardingManager.get());
    }
}
