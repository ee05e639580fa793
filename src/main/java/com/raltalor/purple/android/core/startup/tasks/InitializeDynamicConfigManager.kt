/*
 * Calls onChanged(true) when startup reaches this task; an exception from it fails startup here,
 * and a retry calls it again.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import com.raltalor.purple.android.core.startup.StartupTask

/**
 * Loads the dynamic config from the app resources downloaded just before.
 */
class InitializeDynamicConfigManager(
    private val dynamicConfigManager: PurpleDynamicConfigManager
) : StartupTask("InitializeDynamicConfigManager") {

    override suspend fun performInitialization() {
        dynamicConfigManager.onChanged(true)
    }
}
