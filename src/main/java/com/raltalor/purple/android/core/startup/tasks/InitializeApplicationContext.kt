/*
 * Passes the Application to the process-wide CrashReportManager instance when the task runs, so
 * crash reporting holds the application from this point of startup on.
 */
package com.raltalor.purple.android.core.startup.tasks

import android.app.Application
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.core.startup.StartupTask

/**
 * Binds the crash reporting to the application once Firebase is set up (the task before), so
 * reported errors reach Crashlytics when it is available.
 */
class InitializeApplicationContext(
    private val application: Application
) : StartupTask("InitializeApplicationContext") {

    override suspend fun performInitialization() {
        CrashReportManager.instance.setApplication(application)
    }
}
