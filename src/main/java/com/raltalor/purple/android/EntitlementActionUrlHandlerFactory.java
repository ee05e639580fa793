package com.raltalor.purple.android;

import dagger.internal.Factory;

import dispatchers.DispatcherProvider;
import injection.InstanceProvider;
import kioskconfig.KioskConfigurationManager;
import request.PurpleManagerRequestUrlBuilder;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.tracking.TrackingManager;

/**
 * Factory for the entitlement handler. It needs the main activity, so it can only be used where an
 * activity instance is available.
 */
public final class EntitlementActionUrlHandlerFactory implements Factory<EntitlementActionUrlHandler> {

    private final InstanceProvider<MainActivity> activityProvider;

    private final InstanceProvider<ActionUrlManager> actionUrlManagerProvider;

    private final InstanceProvider<KioskConfigurationManager> navigatorProvider;

    private final InstanceProvider<EntitlementManager> entitlementManagerProvider;

    private final InstanceProvider<KioskManager> kioskProvider;

    private final InstanceProvider<TrackingManager> trackingProvider;

    private final InstanceProvider<PurpleManagerRequestUrlBuilder> networkProvider;

    private final InstanceProvider<DispatcherProvider> pluginCoreProvider;

    public EntitlementActionUrlHandlerFactory(
            InstanceProvider<MainActivity> activityProvider,
            InstanceProvider<ActionUrlManager> actionUrlManagerProvider,
            InstanceProvider<KioskConfigurationManager> navigatorProvider,
            InstanceProvider<EntitlementManager> entitlementManagerProvider,
            InstanceProvider<KioskManager> kioskProvider,
            InstanceProvider<TrackingManager> trackingProvider,
            InstanceProvider<PurpleManagerRequestUrlBuilder> networkProvider,
            InstanceProvider<DispatcherProvider> pluginCoreProvider
    ) {
        this.activityProvider = activityProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.navigatorProvider = navigatorProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.kioskProvider = kioskProvider;
        this.trackingProvider = trackingProvider;
        this.networkProvider = networkProvider;
        this.pluginCoreProvider = pluginCoreProvider;
    }

    public static EntitlementActionUrlHandlerFactory create(
            InstanceProvider<MainActivity> activityProvider,
            InstanceProvider<ActionUrlManager> actionUrlManagerProvider,
            InstanceProvider<KioskConfigurationManager> navigatorProvider,
            InstanceProvider<EntitlementManager> entitlementManagerProvider,
            InstanceProvider<KioskManager> kioskProvider,
            InstanceProvider<TrackingManager> trackingProvider,
            InstanceProvider<PurpleManagerRequestUrlBuilder> networkProvider,
            InstanceProvider<DispatcherProvider> pluginCoreProvider
    ) {
        return new EntitlementActionUrlHandlerFactory(activityProvider, actionUrlManagerProvider, navigatorProvider, entitlementManagerProvider,
                kioskProvider, trackingProvider, networkProvider, pluginCoreProvider
        );
    }

    /**
     * Unlike the other factories, this builds the handler directly instead of going through the
     * module, and it does no null check on the result. The arguments follow the handler
     * constructor's order exactly; since several types are similar, reordering them risks passing
     * the wrong dependency.
     */
    public static EntitlementActionUrlHandler provideEntitlementActionUrlHandler(
            MainActivity activity,
            ActionUrlManager actionUrlManager,
            KioskConfigurationManager navigator,
            EntitlementManager entitlementManager,
            KioskManager kiosk,
            TrackingManager trackingManager,
            PurpleManagerRequestUrlBuilder requestUrlBuilder,
            DispatcherProvider dispatcherProvider
    ) {
        return new EntitlementActionUrlHandler(activity, actionUrlManager, navigator, entitlementManager, kiosk, trackingManager,
                requestUrlBuilder, dispatcherProvider
        );
    }

    @Override
    public EntitlementActionUrlHandler get() {
        // All eight dependencies are resolved up front, and a new handler is built on every call.
        return provideEntitlementActionUrlHandler(activityProvider.get(), actionUrlManagerProvider.get(), navigatorProvider.get(),
                entitlementManagerProvider.get(), kioskProvider.get(), trackingProvider.get(), networkProvider.get(),
                pluginCoreProvider.get()
        );
    }
}
