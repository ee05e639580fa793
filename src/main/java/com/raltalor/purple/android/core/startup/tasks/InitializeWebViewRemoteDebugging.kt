/*
 * Startup task that turns on WebView remote content debugging, and only for builds whose
 * application flags mark them as debuggable.
 */
package com.raltalor.purple.android.core.startup.tasks

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.StrictMode
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.raltalor.purple.android.core.startup.StartupTask

class InitializeWebViewRemoteDebugging(
    private val application: Application
) : StartupTask("InitializeWebViewRemoteDebugging") {

    override suspend fun performInitialization() {
        // Masking the flags with FLAG_DEBUGGABLE and comparing the result with it is true only
        // when that bit is set.
        if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
            withContext(Dispatchers.Main) {
                // The VM policy is swapped for an empty one around the debugging call, so
                // StrictMode checks no VM violations during it, and is then restored.
                val originalPolicy: StrictMode.VmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

                WebView.setWebContentsDebuggingEnabled(true)

                StrictMode.setVmPolicy(originalPolicy)
            }
        }
    }
}
