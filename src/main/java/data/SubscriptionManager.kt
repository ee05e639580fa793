/*
 * Holds the device id used by kiosk requests; null means none is set.
 */
package data

/**
 * The kiosk's own preferences:
 * the device id the kiosk requests are made with.
 */
interface SubscriptionManager {

    val deviceId: String?

    fun setDeviceId(deviceId: String?)
}
