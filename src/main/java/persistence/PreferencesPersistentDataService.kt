/*
 * Maps each call one-to-one onto SharedPreferences. Reads go straight to the preferences. Each
 * write opens its own editor and apply() updates memory at once while the disk write happens
 * later, so a read right after a write in the same process already sees the new value.
 */
package persistence

import android.content.SharedPreferences
import android.content.res.Resources

/**
 * [PersistentDataService] over [SharedPreferences]; every write is applied at once.
 */
class PreferencesPersistentDataService(
    @Suppress("unused") private val resources: Resources,
    private val preferences: SharedPreferences
) : PersistentDataService {

    override fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    /**
     * SharedPreferences treats a null value as removing the key, so a later getString returns the
     * given default.
     */
    override fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun getLong(key: String, defValue: Long): Long = preferences.getLong(key, defValue)

    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /**
     * A key stored with another type makes the typed getter throw ClassCastException, e.g.
     * getBoolean on a key written by putInt.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}
