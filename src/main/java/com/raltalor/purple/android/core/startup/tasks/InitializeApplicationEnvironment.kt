/*
 * Checks FLAG_DEBUGGABLE in the application info and returns at once when it is clear. Otherwise
 * it installs thread and VM policies that detect every supported violation and only log them.
 */
package com.raltalor.purple.android.core.startup.tasks

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.StrictMode
import com.raltalor.purple.android.core.startup.StartupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * In debuggable builds the main thread and the VM run under StrictMode, which logs disk and
 * network access on the main thread and leaked resources; release builds are left as they are.
 */
class InitializeApplicationEnvironment(
    private val application: Application
) : StartupTask("InitializeApplicationEnvironment") {

    override suspend fun performInitialization() {
        if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return
        }
        // setThreadPolicy applies to the calling thread, so switching to the main dispatcher is
        // what puts the main thread under the policy.
        withContext(Dispatchers.Main) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
        }
    }
}
