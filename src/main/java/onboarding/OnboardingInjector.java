/*
 * Static helpers that each assign one dependency straight to a field of an HtmlOnboardingFragment.
 * They keep no state and check nothing, so a null argument is stored as is. The fields must be
 * visible from this package for the assignments to compile, and each must be injected before the
 * fragment reads it.
 */
package onboarding;

import app.presenter.di.ViewModelFactory;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragmentViewModel;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;

import kioskconfig.KioskConfigurationManager;
import metadata.MetadataManager;

/**
 * Sets the injected fields of HtmlOnboardingFragment.
 */
public final class OnboardingInjector {
    /**
     * Private constructor, so the class cannot be instantiated and serves only as a holder of the
     * static methods.
     */
    private OnboardingInjector() {
    }

    public static void injectKioskContext(HtmlOnboardingFragment instance, KioskContext kioskContext) {
        instance.kioskContext = kioskContext;
    }

    public static void injectActionUrlManager(HtmlOnboardingFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectMetadataManager(HtmlOnboardingFragment instance, MetadataManager metadataManager) {
        instance.metadataManager = metadataManager;
    }

    /**
     * Stores a factory, not a view model; no view model is built here.
     */
    public static void injectViewModelFactory(
        HtmlOnboardingFragment instance,
        ViewModelFactory<HtmlOnboardingFragmentViewModel> viewModelFactory
    ) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectPurpleWebViewContext(HtmlOnboardingFragment instance, PurpleWebViewContext purpleWebViewContext) {
        instance.purpleWebViewContext = purpleWebViewContext;
    }

    public static void injectOnboardingManager(HtmlOnboardingFragment instance, OnboardingManager onboardingManager) {
        instance.onboardingManager = onboardingManager;
    }

    public static void injectEntitlementManager(HtmlOnboardingFragment instance, EntitlementManager entitlementManager) {
        instance.entitlementManager = entitlementManager;
    }

    /**
     * Sets the kioskConfigurationManager field despite the shorter method name.
     */
    public static void injectKioskConfig(HtmlOnboardingFragment instance, KioskConfigurationManager kioskConfigurationManager) {
        instance.kioskConfigurationManager = kioskConfigurationManager;
    }
}
