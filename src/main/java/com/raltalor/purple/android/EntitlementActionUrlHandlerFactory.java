/*
 * Builds EntitlementActionUrlHandler objects for injection from eight providers, one of them a
 * MainActivity, so each handler is tied to the activity instance the graph provides. get()
 * resolves all eight providers and calls the static provideEntitlementActionUrlHandler, which
 * constructs the handler directly with new instead of going through AppModule. Unlike the other
 * factories it applies no Preconditions null check, since a constructor call cannot yield null.
 * The constructor, create and the static method all take the eight dependencies in one fixed
 * order.
 */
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

public final class EntitlementActionUrlHandlerFactory implements Factory<EntitlementActionUrlHandler> {

    /**
     * The activity is resolved on every get(), so the handler receives whichever MainActivity
     * instance the provider holds at that moment.
     */
    private final Provider<MainActivity> activityProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * Supplies a KioskManager, a separate dependency from the KioskConfigurationManager held just
     * above.
     */
    private final Provider<KioskManager> kioskProvider;

    private final Provider<TrackingManager> trackingProvider;

    private final Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider;

    /**
     * Holds a provider of DispatcherProvider; the inner object reaches the handler only when get()
     * runs.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;

    public EntitlementActionUrlHandlerFactory(
            Provider<MainActivity> activityProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
            Provider<EntitlementManager> entitlementManagerProvider,
            Provider<KioskManager> kioskProvider,
            Provider<TrackingManager> trackingProvider,
            Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        this.activityProvider = activityProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.kioskProvider = kioskProvider;
        this.trackingProvider = trackingProvider;
        this.requestUrlBuilderProvider = requestUrlBuilderProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
    }

    public static EntitlementActionUrlHandlerFactory create(
            Provider<MainActivity> activityProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
            Provider<EntitlementManager> entitlementManagerProvider,
            Provider<KioskManager> kioskProvider,
            Provider<TrackingManager> trackingProvider,
            Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        return new EntitlementActionUrlHandlerFactory(activityProvider, actionUrlManagerProvider, kioskConfigurationManagerProvider, entitlementManagerProvider,
                kioskProvider, trackingProvider, requestUrlBuilderProvider, dispatcherProviderProvider
        );
    }

    public static EntitlementActionUrlHandler provideEntitlementActionUrlHandler(
            MainActivity activity,
            ActionUrlManager actionUrlManager,
            KioskConfigurationManager kioskConfigurationManager,
            EntitlementManager entitlementManager,
            KioskManager kiosk,
            TrackingManager trackingManager,
            PurpleManagerRequestUrlBuilder requestUrlBuilder,
            DispatcherProvider dispatcherProvider
    ) {
        // Every dependency goes straight into the handler's constructor in the order received;
        // nothing is wrapped, cached or null-checked here.
        return new EntitlementActionUrlHandler(activity, actionUrlManager, kioskConfigurationManager, entitlementManager, kiosk, trackingManager,
                requestUrlBuilder, dispatcherProvider
        );
    }

    @Override
    public EntitlementActionUrlHandler get() {
        // Each call resolves every provider and builds a new handler, so two injections produce
        // two distinct handler objects.
        return provideEntitlementActionUrlHandler(activityProvider.get(), actionUrlManagerProvider.get(), kioskConfigurationManagerProvider.get(),
                entitlementManagerProvider.get(), kioskProvider.get(), trackingProvider.get(), requestUrlBuilderProvider.get(),
                dispatcherProviderProvider.get()
        );
    }
}
