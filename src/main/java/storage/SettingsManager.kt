/*
 * Resource-id methods turn the id into a key string through the Application, then pass it to the
 * plain-key methods or straight to the store. Every put goes through changed, which writes first
 * and then notifies each registered listener with the key. Listeners are kept in a
 * CopyOnWriteArraySet, so each listener is held once, and registering during a notification does
 * not disturb that notification.
 */
package storage

import android.app.Application
import com.raltalor.purple.android.config.SettingsStore
import java.util.concurrent.CopyOnWriteArraySet
import persistence.PersistentDataService

/**
 * The app settings ("app_settings" preferences): a [SettingsStore] whose resource-id keys are the
 * strings the ids stand for. Listeners hear of every write.
 */
class SettingsManager(
    private val application: Application,
    private val store: PersistentDataService
) : SettingsStore {

    private val listeners = CopyOnWriteArraySet<SettingsStore.SettingChangeListener>()

    private fun key(keyRes: Int): String = application.getString(keyRes)

    override fun getString(key: String, defValue: String): String? = store.getString(key, defValue)

    /**
     * Falls back to defValue when the store returns null, so unlike getString it never yields
     * null.
     */
    override fun getStringResource(keyRes: Int, defValue: String): String = store.getString(key(keyRes), defValue) ?: defValue

    override fun getInt(key: String, defValue: Int): Int = store.getInt(key, defValue)

    override fun getIntResource(keyRes: Int, defValue: Int): Int = store.getInt(key(keyRes), defValue)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = store.getBoolean(key, defaultValue)

    override fun getBooleanResource(keyRes: Int, defaultValue: Boolean): Boolean =
        store.getBoolean(key(keyRes), defaultValue)

    /**
     * Null when no value is stored: only then do the two defaults come back different.
     */
    override fun getNullableBoolean(key: String): Boolean? =
        store.getBoolean(key, false).takeIf { it == store.getBoolean(key, true) }

    override fun putString(key: String, value: String) = changed(key) { store.putString(key, value) }

    override fun putStringResource(keyRes: Int, value: String) = putString(key(keyRes), value)

    override fun putInt(key: String, value: Int) = changed(key) { store.putInt(key, value) }

    override fun putBoolean(key: String, value: Boolean) = changed(key) { store.putBoolean(key, value) }

    override fun putBooleanResource(keyRes: Int, value: Boolean) = putBoolean(key(keyRes), value)

    /**
     * Adding the same listener twice keeps a single entry.
     */
    override fun registerListener(updateListener: SettingsStore.SettingChangeListener) {
        listeners.add(updateListener)
    }

    private fun changed(key: String, write: () -> Unit) {
        write()
        // Listeners are called on the writer's thread after the write returns. An exception from
        // one listener skips the listeners after it.
        listeners.forEach { it.onSettingChanged(key) }
    }
}
