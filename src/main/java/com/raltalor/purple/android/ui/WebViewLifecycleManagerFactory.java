/*
 * Builds WebViewLifecycleManager objects for Dagger from three providers: the Application, the
 * AppLifecycleService and the DispatcherProvider. create and the constructor only keep the
 * providers. get() resolves all three and passes them to newInstance, which calls the manager's
 * constructor.
 */
package com.raltalor.purple.android.ui;

import android.app.Application;

import dispatchers.DispatcherProvider;
import lifecycle.AppLifecycleService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory creating a new WebViewLifecycleManager per get(). Its AppLifecycleService is held under the name
 * lifecycleService.
 */
public final class WebViewLifecycleManagerFactory implements Factory<WebViewLifecycleManager> {
    private final Provider<Application> application;

    private final Provider<AppLifecycleService> lifecycleService;

    /**
     * Provides the DispatcherProvider object itself; wrapping it in a Provider is why the
     * constructor parameter name repeats "Provider".
     */
    private final Provider<DispatcherProvider> dispatcherProvider;

    public WebViewLifecycleManagerFactory(
        Provider<Application> applicationProvider,
        Provider<AppLifecycleService> lifecycleServiceProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        this.application = applicationProvider;
        this.lifecycleService = lifecycleServiceProvider;
        this.dispatcherProvider = dispatcherProviderProvider;
    }

    public static WebViewLifecycleManagerFactory create(
        Provider<Application> applicationProvider,
        Provider<AppLifecycleService> lifecycleServiceProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        return new WebViewLifecycleManagerFactory(
            applicationProvider,
            lifecycleServiceProvider,
            dispatcherProviderProvider
        );
    }

    /**
     * Takes resolved dependencies directly, so callers outside Dagger can build a manager without
     * any provider.
     */
    public static WebViewLifecycleManager newInstance(
        Application application,
        AppLifecycleService lifecycleService,
        DispatcherProvider dispatcherProvider
    ) {
        return new WebViewLifecycleManager(
            application,
            lifecycleService,
            dispatcherProvider
        );
    }

    @Override
    public WebViewLifecycleManager get() {
        // Providers are resolved in argument order. An exception from any of them ends the call
        // before a manager exists.
        return newInstance(application.get(), lifecycleService.get(), dispatcherProvider.get());
    }
}
