/*
 * Builds a ConnectivityService from the system ConnectivityManager and the Application, both
 * pulled from providers on every get call and handed to AppModule.provideConnectivityService in
 * that order. The factory holds only the two providers and caches no result, and a null return
 * from the module raises a NullPointerException.
 */
package com.raltalor.purple.android;

import android.app.Application;
import android.net.ConnectivityManager;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityCheckerFactory implements Factory<ConnectivityService> {
    private final Provider<ConnectivityManager> connectivityManagerProvider;
    private final Provider<Application> applicationProvider;
    /**
     * The first argument is the connectivity manager and the second the application, and create
     * and newInstance take them in the same order.
     */
    public ConnectivityCheckerFactory(final Provider<ConnectivityManager> provider, final Provider<Application> provider2) {
        this.connectivityManagerProvider = provider;
        this.applicationProvider = provider2;
    }
    public static ConnectivityCheckerFactory create(final Provider<ConnectivityManager> provider, final Provider<Application> provider2) {
        return new ConnectivityCheckerFactory(provider, provider2);
    }
    public static ConnectivityService newInstance(final ConnectivityManager connectivityManager, final Application application) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideConnectivityService(connectivityManager, application));
    }
    @Override
    public ConnectivityService get() {
        return newInstance(connectivityManagerProvider.get(), applicationProvider.get());
    }
}
