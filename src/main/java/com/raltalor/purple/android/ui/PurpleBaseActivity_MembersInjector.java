/*
 * Injects the dependencies of a PurpleBaseActivity through seven static methods, one per provider
 * type. Each method assigns a resolved value straight to a field of the activity, so those fields
 * must be reachable from this package. The constructor only stores seven providers, and no method
 * here reads them. The inject methods are independent, so their call order has no effect within
 * this class.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import javax.inject.Provider;

public final class PurpleBaseActivity_MembersInjector {
    private final Provider<AppStatusManager> appStatusManager;

    private final Provider<ActionUrlManager> actionUrlManager;

    private final Provider<RuntimeConfig> config;

    private final Provider<TrackingManager> trackingManager;

    private final Provider<PurpleAppResourcesManager> resourcesManager;

    private final Provider<KioskContext> kioskContext;

    private final Provider<AppStatusChecker> appStatusChecker;

    public PurpleBaseActivity_MembersInjector(
        Provider<AppStatusManager> appStatusManagerProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<RuntimeConfig> configProvider,
        Provider<TrackingManager> trackingManagerProvider,
        Provider<PurpleAppResourcesManager> resourcesManagerProvider,
        Provider<KioskContext> kioskContextProvider,
        Provider<AppStatusChecker> appStatusCheckerProvider
    ) {
        this.appStatusManager = appStatusManagerProvider;
        this.actionUrlManager = actionUrlManagerProvider;
        this.config = configProvider;
        this.trackingManager = trackingManagerProvider;
        this.resourcesManager = resourcesManagerProvider;
        this.kioskContext = kioskContextProvider;
        this.appStatusChecker = appStatusCheckerProvider;
    }

    /**
     * Each inject method writes a single field and leaves the activity's other fields untouched.
     */
    public static void injectActionUrlManager(
        PurpleBaseActivity instance, ActionUrlManager actionUrlManager
    ) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * The RuntimeConfig goes into appConfigurationManager, not into a field named config, so
     * searching by this method's name will not find the target field.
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

    /**
     * Assigns without a null check, so passing null clears the activity's status manager.
     */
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

    /**
     * Has the same name as KioskMembersInjector's method, but this one targets PurpleBaseActivity
     * rather than BaseTrackedFragment.
     */
    public static void injectTracker(PurpleBaseActivity instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
