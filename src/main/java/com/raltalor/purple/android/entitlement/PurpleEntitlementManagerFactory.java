/*
 * Builds PurpleEntitlementManager instances for Dagger's dependency graph from nine javax.inject
 * providers. The constructor and the static create only capture the providers and resolve nothing.
 * Each get() call resolves every provider and hands the nine values to newInstance, which calls
 * the PurpleEntitlementManager constructor directly. The factory keeps no instance, so every get()
 * builds a new manager. The argument order (configuration, persistence, Retrofit, entitlement API,
 * tracking, roles, metadata, URL builder, action URLs) is the same in the constructor, create,
 * newInstance and get, and it must stay in step with the manager's constructor.
 */
package com.raltalor.purple.android.entitlement;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import kioskconfig.KioskConfigurationManager;
import metadata.MetadataManager;
import persistence.PersistentDataService;
import request.PurpleManagerRequestUrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PurpleEntitlementManagerFactory implements Factory<PurpleEntitlementManager> {

    /**
     * Providers are stored instead of resolved values, so each dependency is fetched only when
     * get() runs. Whether a provider returns a shared object or a fresh one is decided by the
     * provider, not by this class.
     */
    private final Provider<KioskConfigurationManager> kioskConfigurationManager;
    private final Provider<PersistentDataService> persistentDataService;
    private final Provider<Retrofit> retrofit;
    private final Provider<EntitlementApi> entitlementApi;
    private final Provider<TrackingManager> trackingManager;
    private final Provider<RolesStore> rolesStore;
    private final Provider<MetadataManager> metadataManager;
    private final Provider<PurpleManagerRequestUrlBuilder> purpleManagerRequestUrlBuilder;
    private final Provider<ActionUrlManager> actionUrlManager;

    public PurpleEntitlementManagerFactory(
        Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
        Provider<PersistentDataService> persistentDataServiceProvider,
        Provider<Retrofit> retrofitProvider,
        Provider<EntitlementApi> entitlementApiProvider,
        Provider<TrackingManager> trackingManagerProvider,
        Provider<RolesStore> rolesStoreProvider,
        Provider<MetadataManager> metadataManagerProvider,
        Provider<PurpleManagerRequestUrlBuilder> purpleManagerRequestUrlBuilderProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider
    ) {
        this.kioskConfigurationManager = kioskConfigurationManagerProvider;
        this.persistentDataService = persistentDataServiceProvider;
        this.retrofit = retrofitProvider;
        this.entitlementApi = entitlementApiProvider;
        this.trackingManager = trackingManagerProvider;
        this.rolesStore = rolesStoreProvider;
        this.metadataManager = metadataManagerProvider;
        this.purpleManagerRequestUrlBuilder = purpleManagerRequestUrlBuilderProvider;
        this.actionUrlManager = actionUrlManagerProvider;
    }

    /**
     * Static entry point with the same effect as the constructor; it only forwards the nine
     * providers in the same order.
     */
    public static PurpleEntitlementManagerFactory create(
        Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
        Provider<PersistentDataService> persistentDataServiceProvider,
        Provider<Retrofit> retrofitProvider,
        Provider<EntitlementApi> entitlementApiProvider,
        Provider<TrackingManager> trackingManagerProvider,
        Provider<RolesStore> rolesStoreProvider,
        Provider<MetadataManager> metadataManagerProvider,
        Provider<PurpleManagerRequestUrlBuilder> purpleManagerRequestUrlBuilderProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider
    ) {
        return new PurpleEntitlementManagerFactory(
            kioskConfigurationManagerProvider,
            persistentDataServiceProvider,
            retrofitProvider,
            entitlementApiProvider,
            trackingManagerProvider,
            rolesStoreProvider,
            metadataManagerProvider,
            purpleManagerRequestUrlBuilderProvider,
            actionUrlManagerProvider
        );
    }

    /**
     * Builds a manager from dependencies that are already resolved and touches no provider, so it
     * can be called with hand-made objects as well as from get().
     */
    public static PurpleEntitlementManager newInstance(
        KioskConfigurationManager kioskConfigurationManager,
        PersistentDataService persistentDataService,
        Retrofit retrofit,
        EntitlementApi entitlementApi,
        TrackingManager trackingManager,
        RolesStore rolesStore,
        MetadataManager metadataManager,
        PurpleManagerRequestUrlBuilder purpleManagerRequestUrlBuilder,
        ActionUrlManager actionUrlManager
    ) {
        return new PurpleEntitlementManager(
            kioskConfigurationManager,
            persistentDataService,
            retrofit,
            entitlementApi,
            trackingManager,
            rolesStore,
            metadataManager,
            purpleManagerRequestUrlBuilder,
            actionUrlManager
        );
    }

    @Override
    public PurpleEntitlementManager get() {
        // Providers are resolved in argument order, one get() each. If any provider throws, no
        // manager is built and the exception propagates out of this call.
        return newInstance(
            kioskConfigurationManager.get(),
            persistentDataService.get(),
            retrofit.get(),
            entitlementApi.get(),
            trackingManager.get(),
            rolesStore.get(),
            metadataManager.get(),
            purpleManagerRequestUrlBuilder.get(),
            actionUrlManager.get()
        );
    }
}
