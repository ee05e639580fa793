/*
 * Registers itself with the MetadataManager on construction and serves the device id from
 * PersistentDataService. A new id is generated and written only when the stored read returns null.
 */
package com.raltalor.purple.android.core

import android.app.Application
import device.DeviceIdManager
import java.util.UUID
import metadata.MetadataManager
import persistence.PersistentDataService

/**
 * The device id is a random UUID made on first use and kept in the app preferences, so it stays the same
 * for this installation.
 */
class PurpleDeviceIdManager(
    private val application: Application,
    private val persistentDataService: PersistentDataService,
    metadataManager: MetadataManager
) : DeviceIdManager, MetadataManager.MetadataListener {

    init {
        metadataManager.addListener(this)
    }

    override val deviceId: String
        /**
         * Synchronized so concurrent first reads cannot each store a different UUID.
         */
        @Synchronized get() = persistentDataService.getString(PREF_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { persistentDataService.putString(PREF_DEVICE_ID, it) }

    private companion object {
        const val PREF_DEVICE_ID = "PREF_DEVICE_ID"
    }
}
