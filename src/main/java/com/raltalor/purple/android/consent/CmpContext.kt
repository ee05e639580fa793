package com.raltalor.purple.android.consent

import android.app.Application
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.config.SettingsStore

/**
 * What a consent management platform is built with.
 */
data class CmpContext(
    val application: Application,
    val dynamicConfigManager: KeyValueLookup,
    val settingsManager: SettingsStore,
)
