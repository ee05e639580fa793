/*
 * Single-method contract for asking whether a network connection exists.
 */
package com.raltalor.purple.android.commons.connectivity

/**
 * Tells whether the device has a network connection.
 */
interface ConnectivityService {
    fun isConnected(): Boolean
}
