/*
 * Exposes a PurpleAppResourcesManager as a ResourceStore: get() resolves the concrete manager,
 * AppModule.bindResourcesManager returns it unchanged, and the result is null-checked before it is
 * handed out.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.resources.ResourceStore;

public final class AppResourcesManagerFactory implements Factory<ResourceStore> {

    private final Provider<PurpleAppResourcesManager> resourcesManagerProvider;

    public AppResourcesManagerFactory(Provider<PurpleAppResourcesManager> resourcesManagerProvider) {
        this.resourcesManagerProvider = resourcesManagerProvider;
    }

    public static AppResourcesManagerFactory create(Provider<PurpleAppResourcesManager> resourcesManagerProvider) {
        return new AppResourcesManagerFactory(resourcesManagerProvider);
    }

    public static ResourceStore bindResourcesManager(PurpleAppResourcesManager resourcesManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.bindResourcesManager(resourcesManager));
    }

    @Override
    public ResourceStore get() {
        // Consumers of ResourceStore get the provider's instance as is; no new object is built
        // here.
        return bindResourcesManager(resourcesManagerProvider.get());
    }

}
