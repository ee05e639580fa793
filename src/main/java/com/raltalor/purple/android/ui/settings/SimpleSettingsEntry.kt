package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/**
 * A plain settings entry (title and summary, no value of its own).
 */
open class SimpleSettingsEntry @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs)
