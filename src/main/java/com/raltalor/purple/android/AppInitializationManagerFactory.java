/*
 * Supplies AppInitializationManager instances. get() resolves a DispatcherProvider and passes it
 * to AppModule.provideAppInitializationManager, which constructs a new manager around it; the
 * static helper rejects a null result with a NullPointerException.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import com.raltalor.purple.android.core.startup.AppInitializationManager;

public final class AppInitializationManagerFactory implements Factory<AppInitializationManager> {

    private final Provider<DispatcherProvider> dispatcherProviderProvider;

    public AppInitializationManagerFactory(Provider<DispatcherProvider> dispatcherProviderProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
    }

    public static AppInitializationManager provideAppInitializationManager(DispatcherProvider dispatcherProviderProvider) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideAppInitializationManager(dispatcherProviderProvider));
    }

    public static AppInitializationManagerFactory create(Provider<DispatcherProvider> dispatcherProviderProvider) {
        return new AppInitializationManagerFactory(dispatcherProviderProvider);
    }

    @Override
    public AppInitializationManager get() {
        // Each call builds a fresh manager through the module, and nothing in this class caches
        // it, so sharing one instance has to come from whatever wraps this factory.
        return provideAppInitializationManager(dispatcherProviderProvider.get());
    }

}
