package com.raltalor.purple.android.config

/**
 * Typed key-value store in which each value can be addressed either by a string key or by a
 * resource id that stands for the key.
 */
interface SettingsStore {

    /**
     * The listener that is called when a setting has been changed.
     */
    interface SettingChangeListener {

        /**
         * Called when a setting has been changed with the key of the changed setting.
         *
         * @param key The key of the changed setting.
         */
        fun onSettingChanged(key: String)
    }

    /**
     * Retrieves a String value from the store.
     *
     * @param key       The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defValue. Throws ClassCastException if there is a
     * preference with this name that is not a String.
     */
    fun getString(key: String, defValue: String): String?

    /**
     * Retrieves a String value from the store.
     *
     * @param keyRes    The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defValue. Throws ClassCastException if there is a
     * preference with this name that is not a String.
     */
    fun getStringResource(keyRes: Int, defValue: String): String

    /**
     * Retrieves a int value from the store.
     *
     * @param key       The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defValue. Throws ClassCastException if there is a
     * preference with this name that is not an int.
     */
    fun getInt(key: String, defValue: Int): Int

    /**
     * Retrieves a int value from the store.
     *
     * @param keyRes    The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defValue. Throws ClassCastException if there is a
     * preference with this name that is not an int.
     */
    fun getIntResource(keyRes: Int, defValue: Int): Int

    /**
     * Retrieves a boolean value from the store.
     *
     * @param key           The name of the preference to retrieve.
     * @param defaultValue  Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defaultValue. Throws ClassCastException if there is a
     * preference with this name that is not a boolean.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Retrieves a boolean value resource from the store.
     *
     * @param keyRes        The name of the preference to retrieve.
     * @param defaultValue  Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defaultValue. Throws ClassCastException if there is a
     * preference with this name that is not a boolean.
     */
    fun getBooleanResource(keyRes: Int, defaultValue: Boolean): Boolean

    /**
     * Retrieves a nullable boolean value from the store.
     *
     * @param key   The name of the preference to retrieve.
     *
     * @return Returns the preference value. Throws ClassCastException if there is a
     * preference with this name that is not a nullable boolean. Returns null if settings
     * was created without a default.
     */
    fun getNullableBoolean(key: String): Boolean?

    /**
     * Set a String value in the store.
     *
     * @param key   The name of the setting to retrieve.
     * @param value The new value for the setting.
     */
    fun putString(key: String, value: String)

    /**
     * Set a String value resource in the store.
     *
     * @param keyRes    The name of the setting to retrieve.
     * @param value     The new value for the setting.
     */
    fun putStringResource(keyRes: Int, value: String)

    /**
     * Set a int value in the store.
     *
     * @param key   The name of the preference to retrieve.
     * @param value The new value for the setting.
     */
    fun putInt(key: String, value: Int)

    /**
     * Set a boolean value in the store.
     *
     * @param key   The name of the preference to retrieve.
     * @param value The new value for the setting.
     */
    fun putBoolean(key: String, value: Boolean)

    /**
     * Set a boolean value resource in the store.
     *
     * @param keyRes    The name of the preference to retrieve.
     * @param value     The new value for the setting.
     */
    fun putBooleanResource(keyRes: Int, value: Boolean)

    /**
     * Register a listener that is called when a setting has been changed.
     *
     * @param updateListener The listener to be called.
     */
    fun registerListener(updateListener: SettingChangeListener)
}
