/*
 * Storage chooser that never keeps a choice. On attach it lists the mounted storages as entries.
 * Picking one opens the move progress dialog with that storage id, and the change listener returns
 * false, so the ListPreference value stays as it was.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.content.storage.DownloadableIssueService
import app.content.storage.StorageManager
import com.raltalor.purple.android.HasPurpleActivityComponent
import kotlinx.coroutines.runBlocking
import util.findActivity

/**
 * Lists the mounted storages; choosing one moves all downloaded content there, with progress.
 * It stores nothing itself.
 */
class MoveContentPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleSettingsPreference(context, attrs) {

    lateinit var contentStorage: StorageManager

    lateinit var downloadableIssueService: DownloadableIssueService

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        (context.findActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        isPersistent = false
        // runBlocking waits for the storage query on the calling thread, so the entries are filled
        // before super attaches and before the list can be opened.
        showStorages(this, runBlocking { contentStorage.getMountedStorages() })
        super.onAttachedToHierarchy(preferenceManager)
    }

    override fun callChangeListener(newValue: Any?): Boolean {
        val activity = context.findActivity() as FragmentActivity
        MoveContentProgressDialogFragment.newInstance(newValue as String)
            .show(activity.supportFragmentManager, MoveContentProgressDialogFragment.TAG)
        // Returning false rejects the new value, so nothing is persisted and the shown selection
        // does not change.
        return false
    }
}
