/*
 * Sends the preferences of every settings screen to one named shared preferences file.
 */
package com.raltalor.purple.android.ui.settings

import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the settings screens: their preferences are stored in the app's settings file
 * (`app_settings`), which the settings store and the managers read.
 */
abstract class BaseSettingsFragment : PreferenceFragmentCompat() {

    override fun addPreferencesFromResource(preferencesResId: Int) {
        // Set before super loads the XML, so defaults and values go to that file instead of the
        // default one.
        preferenceManager.sharedPreferencesName = SETTINGS_FILE
        super.addPreferencesFromResource(preferencesResId)
    }

    companion object {
        const val SETTINGS_FILE = "app_settings"
    }
}
