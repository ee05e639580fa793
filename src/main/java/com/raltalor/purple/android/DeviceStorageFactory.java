package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import injection.InstanceProvider;

/**
 * Factory exposing the device storage manager. The module returns an asset-backed file access
 * object for it.
 */
public final class DeviceStorageFactory implements Factory<DeviceStorageManager> {

    private final InstanceProvider<Application> applicationProvider;

    public DeviceStorageFactory(InstanceProvider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static DeviceStorageFactory create(InstanceProvider<Application> applicationProvider) {
        return new DeviceStorageFactory(applicationProvider);
    }

    public static DeviceStorageManager provideDeviceStorage(Application application) {
        // Fails fast if the module returns null.
        return Preconditions.e(AppModule.provideDeviceStorage(application));
    }

    @Override
    public DeviceStorageManager get() {
        return provideDeviceStorage(applicationProvider.get());
    }

}
