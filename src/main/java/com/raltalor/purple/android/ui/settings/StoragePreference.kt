/*
 * Default-storage chooser. On attach it injects its fields, routes persistence through
 * PreferenceHelper, lists the mounted storages as entries and makes the first one the default, all
 * before super reads the initial value. showStorages builds the entries and is shared with
 * MoveContentPreference.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import app.content.storage.DownloadableIssueService
import app.content.storage.StorageManager
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.content.manager.database.Storage
import kotlinx.coroutines.runBlocking
import util.findActivity

/**
 * The storage new downloads go to (internal or SD card), chosen from the mounted storages and
 * stored as the default storage id the content manager reads.
 */
class StoragePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleSettingsPreference(context, attrs) {

    lateinit var storageConfig: SettingsStore

    lateinit var preferenceHelper: PreferenceHelper

    lateinit var contentStorage: StorageManager

    lateinit var downloadableIssueService: DownloadableIssueService

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        (context.findActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        preferenceDataStore = preferenceHelper
        // runBlocking holds the calling thread until the storages are known, because the entries
        // and the default below depend on them.
        val storages = runBlocking { contentStorage.getMountedStorages() }
        showStorages(this, storages)
        // This must come before super, where the initial value is read. With no mounted storage
        // the default is null.
        setDefaultValue(storages.firstOrNull()?.id)
        super.onAttachedToHierarchy(preferenceManager)
    }
}

/** Lists [storages] as the entries of [preference]: "Internal storage" or "SD card (path)". */
internal fun showStorages(preference: ListPreference, storages: List<Storage>) {
    val context = preference.context
    // entries and entryValues are built from the same list in the same order, so index i of one
    // matches index i of the other.
    preference.entries = storages.map {
        // For a removable storage the label shows the parent of its path, not the path itself.
        if (it.isRemovable) context.getString(R.string.storage_external, it.path.parent) else context.getString(R.string.storage_internal)
    }.toTypedArray()
    preference.entryValues = storages.map { it.id }.toTypedArray()
}
