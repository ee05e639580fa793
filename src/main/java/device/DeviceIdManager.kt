/*
 * Exposes one non-null device id for this installation.
 */
package device

/**
 * Gives the id of this installation.
 */
interface DeviceIdManager {
    val deviceId: String
}
