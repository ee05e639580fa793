/*
 * Builds an AppStatusManager from five dependencies by pulling each from its Provider and passing
 * them, in a fixed order, to AppModule.provideAppStatusManager. Each get call resolves the
 * providers anew and calls the module method again, so whether one manager is shared depends on
 * how the providers and this factory are scoped. The static newInstance lets code that already
 * holds the five objects skip the providers, and both paths null-check what the module returns.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.status.AppStatusManager;

import appstatus.AppStatusApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import persistence.PersistentDataService;

public final class AppStatusManagerFactory implements Factory<AppStatusManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<RuntimeConfig> runtimeConfigProvider;
    private final Provider<ConnectivityService> connectivityServiceProvider;
    private final Provider<PersistentDataService> persistentDataServiceProvider;
    private final Provider<AppStatusApi> appStatusApiProvider;
    /**
     * Parameters are positional: application, runtime config, connectivity service, persistent
     * data service, then the status API, and create and newInstance take them in this same order.
     */
    public AppStatusManagerFactory(final Provider<Application> provider, final Provider<RuntimeConfig> provider2, final Provider<ConnectivityService> provider3, final Provider<PersistentDataService> provider4, final Provider<AppStatusApi> provider5) {
        this.applicationProvider = provider;
        this.runtimeConfigProvider = provider2;
        this.connectivityServiceProvider = provider3;
        this.persistentDataServiceProvider = provider4;
        this.appStatusApiProvider = provider5;
    }
    public static AppStatusManagerFactory create(final Provider<Application> provider, final Provider<RuntimeConfig> provider2, final Provider<ConnectivityService> provider3, final Provider<PersistentDataService> provider4, final Provider<AppStatusApi> provider5) {
        return new AppStatusManagerFactory(provider, provider2, provider3, provider4, provider5);
    }
    public static AppStatusManager newInstance(final Application application, final RuntimeConfig runtimeConfig, final ConnectivityService connectivityService, final PersistentDataService persistentDataService, final AppStatusApi appStatusApi) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
        // null never enters the graph as an AppStatusManager.
        return Preconditions.checkNotNullFromProvides(AppModule.provideAppStatusManager(application, runtimeConfig, connectivityService, persistentDataService, appStatusApi));
    }
    @Override
    public AppStatusManager get() {
        return newInstance(applicationProvider.get(), runtimeConfigProvider.get(), connectivityServiceProvider.get(), persistentDataServiceProvider.get(), appStatusApiProvider.get());
    }
}
