/*
 * After injection the switch persists its value through PreferenceHelper into the settings store.
 * Its visibility is decided only at attach time, from trackingManager.hasTrackingServices.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.tracking.TrackingManager
import util.findActivity

/**
 * The tracking opt-out switch: stored through the settings store, whose listeners (the default
 * consent platform) switch tracking on or off; shown only when a tracking service exists.
 */
class TrackingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchPreference(context, attrs) {

    lateinit var preferenceHelper: PreferenceHelper

    lateinit var trackingManager: TrackingManager

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        (context.findActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        preferenceDataStore = preferenceHelper
        // Set before super, so a switch that should be hidden is already hidden when it joins the
        // hierarchy.
        isVisible = trackingManager.hasTrackingServices
        super.onAttachedToHierarchy(preferenceManager)
    }
}
