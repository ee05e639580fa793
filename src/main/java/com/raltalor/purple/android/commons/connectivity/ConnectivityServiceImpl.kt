/*
 * Reads connectivity from the system ConnectivityManager's active network info.
 */
package com.raltalor.purple.android.commons.connectivity

import android.app.Application
import android.net.ConnectivityManager

/**
 * Connected means the active network is connected.
 */
class ConnectivityServiceImpl(
    private val application: Application,
    private val connectivityManager: ConnectivityManager
) : ConnectivityService {

    /**
     * With no active network the info is null, which compares unequal to true, so the result is
     * false.
     */
    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
