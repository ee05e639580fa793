/*
 * Typed get/put contract over a key-value store, where each getter takes the value to return for a
 * missing key and remove drops a key whatever its type.
 */
package persistence

/**
 * Key/value store of the app's persistent data (tokens, roles, app status, resource timestamps, ...).
 */
interface PersistentDataService {
    /**
     * String is the only nullable type, so a null default or stored value can come back.
     */
    fun getString(key: String, defValue: String?): String?
    fun putString(key: String, value: String?)
    fun getLong(key: String, defValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getInt(key: String, defValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun remove(key: String)
}
