/*
 * Injects fields of PurpleAppMenuBaseActivity. The constructor stores nine providers: the first
 * seven have the same types and order as in PurpleBaseActivity_MembersInjector, followed by the
 * sharing service and the consent management platform factory. Only those last two have inject
 * methods here, and each writes straight into the activity's field, so the activity must expose
 * those fields to this package. No method here reads the stored providers.
 */
package com.raltalor.purple.android.ui;

import navigation.AppSharingService;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import javax.inject.Provider;

public final class PurpleAppMenuBaseActivity_MembersInjector {

    /**
     * The seven providers from here through appStatusChecker match the base activity injector's
     * constructor in type and order.
     */
    private final Provider<AppStatusManager> appStatusManager;

    private final Provider<ActionUrlManager> actionUrlManager;

    private final Provider<RuntimeConfig> config;

    private final Provider<TrackingManager> trackingManager;

    private final Provider<PurpleAppResourcesManager> resourcesManager;

    private final Provider<KioskContext> kioskContext;

    private final Provider<AppStatusChecker> appStatusChecker;

    /**
     * Providers for the two menu-specific dependencies, the only ones with inject methods in this
     * class.
     */
    private final Provider<AppSharingService> sharingService;

    private final Provider<ConsentManagementPlatformFactory> consentManagementPlatformFactory;

    public PurpleAppMenuBaseActivity_MembersInjector(
        Provider<AppStatusManager> appStatusManagerProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<RuntimeConfig> configProvider,
        Provider<TrackingManager> trackingManagerProvider,
        Provider<PurpleAppResourcesManager> resourcesManagerProvider,
        Provider<KioskContext> kioskContextProvider,
        Provider<AppStatusChecker> appStatusCheckerProvider,
        Provider<AppSharingService> sharingServiceProvider,
        Provider<ConsentManagementPlatformFactory> consentManagementPlatformFactoryProvider
    ) {
        this.appStatusManager = appStatusManagerProvider;
        this.actionUrlManager = actionUrlManagerProvider;
        this.config = configProvider;
        this.trackingManager = trackingManagerProvider;
        this.resourcesManager = resourcesManagerProvider;
        this.kioskContext = kioskContextProvider;
        this.appStatusChecker = appStatusCheckerProvider;
        this.sharingService = sharingServiceProvider;
        this.consentManagementPlatformFactory = consentManagementPlatformFactoryProvider;
    }

    /**
     * Replaces any consent management platform factory the activity already holds; no null check
     * is made.
     */
    public static void injectConsentManagementPlatformFactory(
        PurpleAppMenuBaseActivity instance,
        ConsentManagementPlatformFactory consentManagementPlatformFactory
    ) {
        instance.consentManagementPlatformFactory = consentManagementPlatformFactory;
    }

    /**
     * The AppSharingService is assigned as given, on an activity instance that has already been
     * created.
     */
    public static void injectSharingService(
        PurpleAppMenuBaseActivity instance,
        AppSharingService sharingService
    ) {
        instance.sharingService = sharingService;
    }
}
