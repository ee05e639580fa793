/*
 * Exposes a PurpleDeviceIdManager as a DeviceIdManager: get pulls the concrete manager from its
 * provider and routes it through AppModule.bindDeviceId, and the returned value is null-checked
 * before the graph receives it.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.raltalor.purple.android.core.PurpleDeviceIdManager;
import device.DeviceIdManager;

public final class DeviceIdFactory implements Factory<DeviceIdManager> {
    private final Provider<PurpleDeviceIdManager> purpleDeviceIdManagerProvider;

    public DeviceIdFactory(final Provider<PurpleDeviceIdManager> provider) {
        this.purpleDeviceIdManagerProvider = provider;
    }

    public static DeviceIdFactory create(final Provider<PurpleDeviceIdManager> provider) {
        return new DeviceIdFactory(provider);
    }

    /**
     * Callers holding the concrete manager can use this directly and skip the provider.
     */
    public static DeviceIdManager newInstance(final PurpleDeviceIdManager purpleDeviceIdManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.bindDeviceId(purpleDeviceIdManager));
    }

    @Override
    public DeviceIdManager get() {
        return newInstance(purpleDeviceIdManagerProvider.get());
    }
}
