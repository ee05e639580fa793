/*
 * PreferenceDataStore that forwards string, int and boolean reads and writes to SettingsStore. A
 * preference that sets it as its data store persists there instead of in the default shared
 * preferences.
 */
package com.raltalor.purple.android.ui.settings

import androidx.preference.PreferenceDataStore
import com.raltalor.purple.android.config.SettingsStore

/**
 * Stores the settings preferences in the app's settings store, so the managers reading it (and
 * its change listeners, e.g. the default consent platform) see each change.
 */
class PreferenceHelper(private val storageConfig: SettingsStore) : PreferenceDataStore() {

    /**
     * A null default here, like a null value in putString below, reaches the store as an empty
     * string.
     */
    override fun getString(key: String, defValue: String?): String? = storageConfig.getString(key, defValue ?: "")

    override fun putString(key: String, value: String?) = storageConfig.putString(key, value ?: "")

    override fun getInt(key: String, defValue: Int): Int = storageConfig.getInt(key, defValue)

    override fun putInt(key: String, value: Int) = storageConfig.putInt(key, value)

    override fun getBoolean(key: String, defValue: Boolean): Boolean = storageConfig.getBoolean(key, defValue)

    override fun putBoolean(key: String, value: Boolean) = storageConfig.putBoolean(key, value)
}
