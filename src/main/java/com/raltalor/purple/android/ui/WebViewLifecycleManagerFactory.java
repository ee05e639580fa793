package com.raltalor.purple.android.ui;

import android.app.Application;

import dispatch.DispatcherProvider;
import kiosk.KioskStore;

import dagger.internal.Factory;

import inject.InstanceProvider;

/**
 * Factory creating a new WebViewLifecycleManager per get(). Its KioskStore is held under the name
 * lifecycleService.
 */
public final class WebViewLifecycleManagerFactory implements Factory<WebViewLifecycleManager> {
    private final InstanceProvider<Application> application;

    private final InstanceProvider<KioskStore> lifecycleService;

    private final InstanceProvider<DispatcherProvider> dispatcherProvider;

    public WebViewLifecycleManagerFactory(
        InstanceProvider<Application> applicationProvider,
        InstanceProvider<KioskStore> lifecycleServiceProvider,
        InstanceProvider<DispatcherProvider> dispatcherProviderProvider
    ) {
        this.application = applicationProvider;
        this.lifecycleService = lifecycleServiceProvider;
        this.dispatcherProvider = dispatcherProviderProvider;
    }

    public static WebViewLifecycleManagerFactory create(
        InstanceProvider<Application> applicationProvider,
        InstanceProvider<KioskStore> lifecycleServiceProvider,
        InstanceProvider<DispatcherProvider> dispatcherProviderProvider
    ) {
        return new WebViewLifecycleManagerFactory(
            applicationProvider,
            lifecycleServiceProvider,
            dispatcherProviderProvider
        );
    }

    /**
     * Arguments follow the WebViewLifecycleManager constructor order: application, store,
     * dispatcher.
     */
    public static WebViewLifecycleManager newInstance(
        Application application,
        KioskStore lifecycleService,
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
        return newInstance(application.get(), lifecycleService.get(), dispatcherProvider.get());
    }
}
