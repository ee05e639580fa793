/*
 * Resolves a DefaultAppLifecycleService and returns it typed as AppLifecycleService, with a null
 * check on the way through.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;

/**
 * Factory for the AppLifecycleService binding. It just passes the default lifecycle service through under
 * the store interface.
 */
public final class AppLifecycleFactory implements Factory<AppLifecycleService> {

    private final Provider<DefaultAppLifecycleService> serviceProvider;

    public AppLifecycleFactory(Provider<DefaultAppLifecycleService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static AppLifecycleFactory create(Provider<DefaultAppLifecycleService> serviceProvider) {
        return new AppLifecycleFactory(serviceProvider);
    }

    /**
     * AppModule.bindAppLifecycle returns its argument unchanged, so the check only fails if the
     * provider itself yielded null.
     */
    public static AppLifecycleService bindAppLifecycle(DefaultAppLifecycleService service) {
        return Preconditions.checkNotNullFromProvides(AppModule.bindAppLifecycle(service));
    }

    @Override
    public AppLifecycleService get() {
        // No new object is built here; callers get whatever instance the
        // DefaultAppLifecycleService provider supplies, shared or not.
        return bindAppLifecycle(serviceProvider.get());
    }
}
