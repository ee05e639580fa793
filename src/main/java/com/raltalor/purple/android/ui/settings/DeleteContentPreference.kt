/*
 * A settings entry that owns no value: tapping it only opens the progress dialog, whose view model
 * does the actual deleting. Its injected fields are filled inside onAttachedToHierarchy, so they
 * are unset until the entry has joined a preference hierarchy.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.content.storage.DownloadableIssueService
import app.content.storage.StorageManager
import com.raltalor.purple.android.HasPurpleActivityComponent
import util.findActivity

/**
 * Deletes all downloaded content when clicked, with progress.
 */
class DeleteContentPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    lateinit var contentStorage: StorageManager

    lateinit var downloadableIssueService: DownloadableIssueService

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        (context.findActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        // Set before the super call, which is where a stored initial value would otherwise be
        // read, so no value is read or written under this entry's key.
        isPersistent = false
        super.onAttachedToHierarchy(preferenceManager)
    }

    override fun onClick() {
        // findActivity unwraps the context to the hosting activity, and the cast throws if that
        // activity is not a FragmentActivity.
        val activity = context.findActivity() as FragmentActivity
        DeleteContentProgressDialogFragment.newInstance()
            .show(activity.supportFragmentManager, DeleteContentProgressDialogFragment.TAG)
    }
}
