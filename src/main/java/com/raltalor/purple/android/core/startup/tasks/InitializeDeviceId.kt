/*
 * The value read is discarded: the read matters for its effect, and running it under
 * Dispatchers.IO keeps the preference access off the caller's thread. The provider resolves the
 * manager only when the task runs.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import device.DeviceIdManager
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads (and on first start creates and stores) the device id, off the main thread, so the
 * "remote" phase can send it.
 */
class InitializeDeviceId(
    private val deviceIdManagerProvider: Provider<DeviceIdManager>
) : StartupTask("InitializeDeviceId") {

    override suspend fun performInitialization() {
        withContext(Dispatchers.IO) {
            deviceIdManagerProvider.get().deviceId
        }
    }
}
