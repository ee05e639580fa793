package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import inject.InstanceProvider;

/**
 * Static setters assign each dependency to a PurpleBaseActivity field; the fields must remain
 * accessible from this package.
 */
public final class PurpleBaseActivity_MembersInjector {
    private final InstanceProvider<AppStatusManager> appStatusManager;

    private final InstanceProvider<ActionUrlManager> actionUrlManager;

    private final InstanceProvider<RuntimeConfig> config;

    private final InstanceProvider<TrackingManager> trackingManager;

    private final InstanceProvider<PurpleAppResourcesManager> resourcesManager;

    private final InstanceProvider<KioskContext> kioskContext;

    private final InstanceProvider<AppStatusChecker> appStatusChecker;

    public PurpleBaseActivity_MembersInjector(
        InstanceProvider<AppStatusManager> appStatusManagerProvider,
        InstanceProvider<ActionUrlManager> actionUrlManagerProvider,
        InstanceProvider<RuntimeConfig> configProvider,
        InstanceProvider<TrackingManager> trackingManagerProvider,
        InstanceProvider<PurpleAppResourcesManager> resourcesManagerProvider,
        InstanceProvider<KioskContext> kioskContextProvider,
        InstanceProvider<AppStatusChecker> appStatusCheckerProvider
    ) {
        this.appStatusManager = appStatusManagerProvider;
        this.actionUrlManager = actionUrlManagerProvider;
        this.config = configProvider;
        this.trackingManager = trackingManagerProvider;
        this.resourcesManager = resourcesManagerProvider;
        this.kioskContext = kioskContextProvider;
        this.appStatusChecker = appStatusCheckerProvider;
    }

    public static void injectActionUrlManager(
        PurpleBaseActivity instance, ActionUrlManager actionUrlManager
    ) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * RuntimeConfig is stored in the field appConfigurationManager; the name differs from the
     * parameter.
     */
    public static void injectConfig(
        PurpleBaseActivity instance, RuntimeConfig config
    ) {
        instance.appConfigurationManager = config;
    }

    public static void injectResourcesManager(
        PurpleBaseActivity instance, PurpleAppResourcesManager resourcesManager
    ) {
        instance.resourcesManager = resourcesManager;
    }

    public static void injectStatusChecker(
        PurpleBaseActivity instance, AppStatusChecker appStatusChecker
    ) {
        instance.appStatusChecker = appStatusChecker;
    }

    public static void injectStatusManager(
        PurpleBaseActivity instance, AppStatusManager appStatusManager
    ) {
        instance.appStatusManager = appStatusManager;
    }

    public static void injectKioskContext(
        PurpleBaseActivity instance, KioskContext kioskContext
    ) {
        instance.kioskContext = kioskContext;
    }

    public static void injectTracker(PurpleBaseActivity instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
