package com.raltalor.purple.android.commons.network

import java.io.IOException

/**
 * The device has no network connection.
 */
class OfflineException : IOException("No network connection")
