/*
 * Integer preference edited in a dialog. After injection it routes persistence through
 * PreferenceHelper, so every read and write of count goes to the settings store. The summary shows
 * the stored number, or 0 when nothing is stored yet.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.PreferenceManager
import app.issuecontent.IssueDownloadController
import com.raltalor.purple.android.HasPurpleActivityComponent
import util.findActivity

/**
 * The number of downloaded issues the automatic cleanup keeps (0: no limit), stored as an int in the settings store and
 * edited in [IssueCleanupIssueCountDialogFragment].
 */
class IssueCleanupIssueCountPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DialogPreference(context, attrs) {

    lateinit var preferenceHelper: PreferenceHelper

    lateinit var issueCleanupManager: IssueDownloadController

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        (context.findActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        // Set before the super call, which reads the initial value, so that first read already
        // goes to the settings store.
        preferenceDataStore = preferenceHelper
        super.onAttachedToHierarchy(preferenceManager)
    }

    var count: Int
        get() = getPersistedInt(0)
        set(value) {
            persistInt(value)
            notifyChanged()
        }

    override fun getSummary(): CharSequence = count.toString()
}
