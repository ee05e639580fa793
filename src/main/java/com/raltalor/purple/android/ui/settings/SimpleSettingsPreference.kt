/*
 * ListPreference whose summary provider is set once, at construction, to the library's simple
 * provider. That provider shows the chosen entry's text, or a not-set text when nothing is chosen,
 * and every subclass inherits it.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference

/**
 * A setting chosen from a list of entries; its summary is the chosen entry.
 */
open class SimpleSettingsPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListPreference(context, attrs) {

    init {
        summaryProvider = SimpleSummaryProvider.getInstance()
    }
}
