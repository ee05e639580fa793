/*
 * Supplies SplashFragment's dependencies. The constructor keeps one provider per dependency, and
 * each static inject method writes a given value directly into the matching package-visible field
 * of a SplashFragment. The static methods do not consult the stored providers; the caller obtains
 * each value and passes it in together with the target instance. Because these writes bypass any
 * setter, SplashFragment's fields must stay non-private and in this package for this class to
 * compile.
 */
package com.raltalor.purple.android.ui.splash;

import javax.inject.Provider;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import onboarding.OnboardingManager;
import kioskconfig.KioskConfigurationManager;

public final class SplashFragmentInjector {

    /**
     * Providers are kept as given and none is invoked while this object is built, so constructing
     * it creates no dependency instances.
     */
    private final Provider<TrackingManager> trackingProvider;

    private final Provider<AppStatusManager> statusManagerProvider;

    private final Provider<ActionUrlManager> actionUrlProvider;

    private final Provider<RuntimeConfig> configProvider;

    private final Provider<PurpleAppResourcesManager> resourcesProvider;

    private final Provider<KioskContext> kioskProvider;

    private final Provider<AppStatusChecker> statusCheckerProvider;

    private final Provider<AppInitializationManager> initializationProvider;

    private final Provider<ConsentManagementPlatform> consentProvider;

    private final Provider<OnboardingManager> onboardingManagerProvider;

    private final Provider<EntitlementManager> entitlementProvider;

    private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

    /**
     * Stores all twelve providers in parameter order with no null checks; a null provider is kept
     * as is.
     */
    public SplashFragmentInjector(
            Provider<TrackingManager> trackingProvider,
            Provider<AppStatusManager> statusManagerProvider,
            Provider<ActionUrlManager> actionUrlProvider,
            Provider<RuntimeConfig> configProvider,
            Provider<PurpleAppResourcesManager> resourcesProvider,
            Provider<KioskContext> kioskProvider,
            Provider<AppStatusChecker> statusCheckerProvider,
            Provider<AppInitializationManager> initializationProvider,
            Provider<ConsentManagementPlatform> consentProvider,
            Provider<OnboardingManager> onboardingManagerProvider,
            Provider<EntitlementManager> entitlementProvider,
            Provider<KioskConfigurationManager> kioskConfigurationManagerProvider
    ) {
        this.trackingProvider = trackingProvider;
        this.statusManagerProvider = statusManagerProvider;
        this.actionUrlProvider = actionUrlProvider;
        this.configProvider = configProvider;
        this.resourcesProvider = resourcesProvider;
        this.kioskProvider = kioskProvider;
        this.statusCheckerProvider = statusCheckerProvider;
        this.initializationProvider = initializationProvider;
        this.consentProvider = consentProvider;
        this.onboardingManagerProvider = onboardingManagerProvider;
        this.entitlementProvider = entitlementProvider;
        this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
    }

    /**
     * Each inject method is a single field write with no null check: passing null clears the
     * field, and calling one twice keeps only the last value.
     */
    public static void injectActionUrlManager(SplashFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * The target field is appConfigurationManager, not config, so searching SplashFragment for the
     * parameter name will not find it.
     */
    public static void injectConfig(SplashFragment instance, RuntimeConfig config) {
        instance.appConfigurationManager = config;
    }

    /**
     * Writes appInitializationManager, the same manager type that AppInitializationManagerInjector
     * writes into the error dialog fragment.
     */
    public static void injectInitializationManager(
            SplashFragment instance,
            AppInitializationManager initializationManager
    ) {
        instance.appInitializationManager = initializationManager;
    }

    /**
     * Takes the concrete PurpleAppResourcesManager and stores it in appResourcesManager.
     */
    public static void injectResourcesManager(SplashFragment instance, PurpleAppResourcesManager resourcesManager) {
        instance.appResourcesManager = resourcesManager;
    }

    /**
     * Targets appStatusChecker, which is a separate field from the appStatusManager written by
     * injectStatusManager.
     */
    public static void injectStatusChecker(SplashFragment instance, AppStatusChecker statusChecker) {
        instance.appStatusChecker = statusChecker;
    }

    public static void injectStatusManager(SplashFragment instance, AppStatusManager statusManager) {
        instance.appStatusManager = statusManager;
    }

    /**
     * The field written is consentManagementPlatform, whose name differs from the parameter's.
     */
    public static void injectConsentPlatform(
            SplashFragment instance,
            ConsentManagementPlatform consentPlatform
    ) {
        instance.consentManagementPlatform = consentPlatform;
    }

    /**
     * Entitlement, kiosk configuration, kiosk context and onboarding setters below write fields
     * named exactly like their parameters.
     */
    public static void injectEntitlementManager(
            SplashFragment instance,
            EntitlementManager entitlementManager
    ) {
        instance.entitlementManager = entitlementManager;
    }

    public static void injectKioskConfigurationManager(SplashFragment instance, KioskConfigurationManager kioskConfigurationManager) {
        instance.kioskConfigurationManager = kioskConfigurationManager;
    }

    public static void injectKioskContext(SplashFragment instance, KioskContext kioskContext) {
        instance.kioskContext = kioskContext;
    }

    public static void injectOnboardingManager(SplashFragment instance, OnboardingManager onboardingManager) {
        instance.onboardingManager = onboardingManager;
    }
}
