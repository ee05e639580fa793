/*
 * Declares a store that looks up files by name and reports changes or errors to registered
 * listeners.
 */
package com.raltalor.purple.android.resources

import java.io.File

interface ResourceStore {

    fun addListener(listener: Listener)

    fun getFile(fileName: String): File?

    fun exists(fileName: String): Boolean

    interface Listener {

        fun onChanged(changed: Boolean)

        /**
         * The empty default body lets listeners implement only onChanged.
         */
        fun onError(e: Exception) {
        }
    }
}
