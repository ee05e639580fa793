/*
 * Keeps the kiosk device id under a fixed key in the persistent data service; deviceId is null
 * until setDeviceId has stored one.
 */
package persistence

import android.content.Context
import data.SubscriptionManager

/**
 * Keeps the kiosk preferences in the app's [PersistentDataService].
 */
class SubscriptionManagerImpl(
    context: Context,
    private val dataService: PersistentDataService,
) : SubscriptionManager {

    override val deviceId: String?
        get() = dataService.getString(KEY_DEVICE_ID, null)

    override fun setDeviceId(deviceId: String?) {
        dataService.putString(KEY_DEVICE_ID, deviceId)
    }

    companion object {
        /**
         * Changing this key would leave ids already stored under the old key unread.
         */
        private const val KEY_DEVICE_ID = "kiosk_device_id"
    }
}
