/*
 * Runs as the startup step named InitializeInstallReferrer, and its only work is calling init on
 * the referrer provider it was given.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.installreferrer.ReferrerProvider

class InitializeInstallReferrer(
    private val installReferrerService: ReferrerProvider
) : StartupTask("InitializeInstallReferrer") {

    override suspend fun performInitialization() {
        installReferrerService.init()
    }
}
