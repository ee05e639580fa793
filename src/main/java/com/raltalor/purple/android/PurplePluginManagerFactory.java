/*
 * Supplies the PluginManager binding. get() resolves only the Application eagerly and forwards the
 * other six providers themselves, unresolved, to AppModule.providePluginManager, which hands them
 * to a new PurplePluginManager. The consent platform, device id, config, lifecycle, dispatchers
 * and coroutine scope are therefore created only when the plugin manager calls get() on them, not
 * when it is built. The result passes a null check before it is returned.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dispatchers.DispatcherProvider;
import device.DeviceIdManager;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.plugin.PluginManager;

import kotlinx.coroutines.CoroutineScope;

public final class PurplePluginManagerFactory implements Factory<PluginManager> {

    private final Provider<Application> mApplicationProvider;

    private final Provider<ConsentManagementPlatform> mConsentPlatformProvider;

    private final Provider<DeviceIdManager> mDeviceIdProvider;

    private final Provider<ConfigSource> mConfigProvider;

    private final Provider<AppLifecycleService> mLifecycleProvider;

    /**
     * Passed on as a provider, like every field except mApplicationProvider, so its
     * DispatcherProvider is not created by this factory.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;

    private final Provider<CoroutineScope> mCoroutineScopeProvider;

    public PurplePluginManagerFactory(
            Provider<Application> applicationProvider,
            Provider<ConsentManagementPlatform> consentPlatformProvider,
            Provider<DeviceIdManager> deviceIdProvider,
            Provider<ConfigSource> configProvider,
            Provider<AppLifecycleService> lifecycleProvider,
            Provider<DispatcherProvider> pluginCoreProvider,
            Provider<CoroutineScope> coroutineScopeProvider
    ) {
        this.mApplicationProvider = applicationProvider;
        this.mConsentPlatformProvider = consentPlatformProvider;
        this.mDeviceIdProvider = deviceIdProvider;
        this.mConfigProvider = configProvider;
        this.mLifecycleProvider = lifecycleProvider;
        this.dispatcherProviderProvider = pluginCoreProvider;
        this.mCoroutineScopeProvider = coroutineScopeProvider;
    }

    public static PurplePluginManagerFactory create(Provider<Application> applicationProvider, Provider<ConsentManagementPlatform> consentPlatformProvider, Provider<DeviceIdManager> deviceIdProvider, Provider<ConfigSource> configProvider, Provider<AppLifecycleService> lifecycleProvider, Provider<DispatcherProvider> pluginCoreProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        return new PurplePluginManagerFactory(applicationProvider, consentPlatformProvider, deviceIdProvider, configProvider, lifecycleProvider, pluginCoreProvider, coroutineScopeProvider);
    }

    /**
     * Only application is an instance; the other six parameters stay providers so the plugin
     * manager can build them late or resolve them again.
     */
    public static PluginManager providePluginManager(Application application, Provider<ConsentManagementPlatform> consentPlatformProvider, Provider<DeviceIdManager> deviceIdProvider, Provider<ConfigSource> configProvider, Provider<AppLifecycleService> lifecycleProvider, Provider<DispatcherProvider> pluginCoreProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        return Preconditions.checkNotNullFromProvides(AppModule.providePluginManager(application, consentPlatformProvider, deviceIdProvider, configProvider, lifecycleProvider, pluginCoreProvider, coroutineScopeProvider));
    }

    @Override
    public PluginManager get() {
        // Only mApplicationProvider.get() is called here; the other fields pass through as
        // providers, so building the plugin manager does not create those dependencies.
        return providePluginManager(mApplicationProvider.get(), mConsentPlatformProvider, mDeviceIdProvider, mConfigProvider, mLifecycleProvider, dispatcherProviderProvider, mCoroutineScopeProvider);
    }
}
