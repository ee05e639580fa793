/*
 * Supplies AssetAccess by resolving the Application and passing it to
 * AppModule.provideAssetAccess, which builds a new AssetFileAccess; the static helper rejects a
 * null result.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceStorageFactory implements Factory<AssetAccess> {

    private final Provider<Application> applicationProvider;

    public DeviceStorageFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static DeviceStorageFactory create(Provider<Application> applicationProvider) {
        return new DeviceStorageFactory(applicationProvider);
    }

    public static AssetAccess provideAssetAccess(Application application) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideAssetAccess(application));
    }

    @Override
    public AssetAccess get() {
        // A fresh AssetFileAccess is created on each call, since nothing in this class caches it.
        return provideAssetAccess(applicationProvider.get());
    }

}
