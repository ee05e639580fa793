package com.raltalor.purple.android.ui;

import resource.ResourceProviderImpl;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import inject.InstanceProvider;

/**
 * Holds providers for all of the activity's dependencies, including the base ones, but defines
 * setters only for the two members this activity adds.
 */
public final class PurpleAppMenuBaseActivity_MembersInjector {

    private final InstanceProvider<AppStatusManager> appStatusManager;

    private final InstanceProvider<ActionUrlManager> actionUrlManager;

    private final InstanceProvider<RuntimeConfig> config;

    private final InstanceProvider<TrackingManager> trackingManager;

    private final InstanceProvider<PurpleAppResourcesManager> resourcesManager;

    private final InstanceProvider<KioskContext> kioskContext;

    private final InstanceProvider<AppStatusChecker> appStatusChecker;

    private final InstanceProvider<ResourceProviderImpl> sharingService;

    private final InstanceProvider<ConsentManagementPlatformFactory> consentManagementPlatformFactory;

    public PurpleAppMenuBaseActivity_MembersInjector(
        InstanceProvider<AppStatusManager> appStatusManagerProvider,
        InstanceProvider<ActionUrlManager> actionUrlManagerProvider,
        InstanceProvider<RuntimeConfig> configProvider,
        InstanceProvider<TrackingManager> trackingManagerProvider,
        InstanceProvider<PurpleAppResourcesManager> resourcesManagerProvider,
        InstanceProvider<KioskContext> kioskContextProvider,
        InstanceProvider<AppStatusChecker> appStatusCheckerProvider,
        InstanceProvider<ResourceProviderImpl> sharingServiceProvider,
        InstanceProvider<ConsentManagementPlatformFactory> consentManagementPlatformFactoryProvider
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

    public static void injectConsentManagementPlatformFactory(
        PurpleAppMenuBaseActivity instance,
        ConsentManagementPlatformFactory consentManagementPlatformFactory
    ) {
        instance.consentManagementPlatformFactory = consentManagementPlatformFactory;
    }

    /**
     * Despite the method name, this assigns the ResourceProviderImpl to the sharingService field.
     */
    public static void injectCmpHelper(
        PurpleAppMenuBaseActivity instance,
        ResourceProviderImpl sharingService
    ) {
        instance.sharingService = sharingService;
    }
}
