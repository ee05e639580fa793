package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

/**
 * The number of downloaded issues the automatic cleanup keeps (0: no limit), stored as an int and
 * edited in [IssueCleanupIssueCountDialogFragment].
 */
class IssueCleanupIssueCountPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DialogPreference(context, attrs) {

    var count: Int
        get() = getPersistedInt(0)
        set(value) {
            persistInt(value)
            notifyChanged()
        }

    override fun getSummary(): CharSequence = count.toString()
}
