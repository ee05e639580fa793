package com.raltalor.purple.android.config

/**
 * Read-only source of string values by key, where null means the key has no value.
 */
interface KeyValueLookup {

    /**
     * Looks up and returns the string value for the given key.
     * May return null in case there is no value for the given key.
     */
    fun lookup(key: String): String?
}
