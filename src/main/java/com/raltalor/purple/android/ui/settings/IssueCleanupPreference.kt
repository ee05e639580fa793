/*
 * List preference whose entry values are strings but whose stored value is an int. The string
 * persist and read hooks convert between the two, and all storage goes through PreferenceHelper,
 * so the settings store holds a number.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import app.issuecontent.IssueDownloadController
import com.raltalor.purple.android.HasPurpleActivityComponent
import util.findActivity

/**
 * The days after which the automatic cleanup removes a downloaded issue (0: off), stored as the
 * int the cleanup manager reads.
 */
class IssueCleanupPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleSettingsPreference(context, attrs) {

    lateinit var preferenceHelper: PreferenceHelper

    lateinit var issueCleanupManager: IssueDownloadController

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        (context.findActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        preferenceDataStore = preferenceHelper
        super.onAttachedToHierarchy(preferenceManager)
    }

    override fun persistString(value: String?): Boolean {
        // A value that is not a number, such as "never", is refused and nothing is written.
        val days = value?.toIntOrNull() ?: return false
        return persistInt(days)
    }

    override fun getPersistedString(defaultReturnValue: String?): String =
        getPersistedInt(defaultReturnValue?.toIntOrNull() ?: 0).toString()
}
