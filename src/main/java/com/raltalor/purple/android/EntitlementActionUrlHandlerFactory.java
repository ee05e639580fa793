package com.raltalor.purple.android;

import dagger.internal.Factory;

import dispatchers.DispatcherProvider;
import javax.inject.Provider;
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

    private final Provider<MainActivity> activityProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<KioskConfigurationManager> navigatorProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    private final Provider<KioskManager> kioskProvider;

    private final Provider<TrackingManager> trackingProvider;

    private final Provider<PurpleManagerRequestUrlBuilder> networkProvider;

    private final Provider<DispatcherProvider> pluginCoreProvider;

    public EntitlementActionUrlHandlerFactory(
            Provider<MainActivity> activityProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<KioskConfigurationManager> navigatorProvider,
            Provider<EntitlementManager> entitlementManagerProvider,
            Provider<KioskManager> kioskProvider,
            Provider<TrackingManager> trackingProvider,
            Provider<PurpleManagerRequestUrlBuilder> networkProvider,
            Provider<DispatcherProvider> pluginCoreProvider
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
            Provider<MainActivity> activityProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<KioskConfigurationManager> navigatorProvider,
            Provider<EntitlementManager> entitlementManagerProvider,
            Provider<KioskManager> kioskProvider,
            Provider<TrackingManager> trackingProvider,
            Provider<PurpleManagerRequestUrlBuilder> networkProvider,
            Provider<DispatcherProvider> pluginCoreProvider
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
