package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import injection.InstanceProvider;

import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.resources.ResourceStore;

/**
 * Factory for the ResourceStore binding. It passes the concrete resources manager through
 * unchanged.
 */
public final class AppResourcesManagerFactory implements Factory<ResourceStore> {

    private final InstanceProvider<PurpleAppResourcesManager> resourcesManagerProvider;

    public AppResourcesManagerFactory(InstanceProvider<PurpleAppResourcesManager> resourcesManagerProvider) {
        this.resourcesManagerProvider = resourcesManagerProvider;
    }

    public static AppResourcesManagerFactory create(InstanceProvider<PurpleAppResourcesManager> resourcesManagerProvider) {
        return new AppResourcesManagerFactory(resourcesManagerProvider);
    }

    public static ResourceStore bindResourcesManager(PurpleAppResourcesManager resourcesManager) {
        // The binding is an identity, so only a null from the provider can trip this check.
        return Preconditions.e(AppModule.bindResourcesManager(resourcesManager));
    }

    @Override
    public ResourceStore get() {
        return bindResourcesManager(resourcesManagerProvider.get());
    }

}
