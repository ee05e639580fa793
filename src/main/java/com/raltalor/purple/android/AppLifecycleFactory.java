package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import lifecycle.KioskStore;
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;

/**
 * Factory for the KioskStore binding. It just passes the default lifecycle service through under
 * the store interface.
 */
public final class AppLifecycleFactory implements Factory<KioskStore> {

    private final Provider<DefaultAppLifecycleService> serviceProvider;

    public AppLifecycleFactory(Provider<DefaultAppLifecycleService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static AppLifecycleFactory create(Provider<DefaultAppLifecycleService> serviceProvider) {
        return new AppLifecycleFactory(serviceProvider);
    }

    public static KioskStore bindAppLifecycle(DefaultAppLifecycleService service) {
        // The binding returns its argument, so the check only fails if the provider supplied null.
        return Preconditions.checkNotNullFromProvides(AppModule.bindAppLifecycle(service));
    }

    @Override
    public KioskStore get() {
        return bindAppLifecycle(serviceProvider.get());
    }
}
