/*
 * Turns the app status check into a startup step. It throws AppStatusInitializationFailedException
 * for any code but OK, and AppInitializationManager stores that exception in Failed, where
 * observers of initializationStatus can reach the full response.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.status.AppGuardResponse
import com.raltalor.purple.android.status.AppGuardResponseCode
import com.raltalor.purple.android.status.AppStatusManager
import javax.inject.Provider

/**
 * Asks the manager backend whether this app may run; any answer but OK stops the start. Each run
 * (also a retry) asks anew rather than taking the answer memoized for a minute.
 */
class InitializeAppStatus(
    private val appStatusManagerProvider: Provider<AppStatusManager>
) : StartupTask("InitializeAppStatus") {

    override suspend fun performInitialization() {
        val appStatusManager = appStatusManagerProvider.get()
        appStatusManager.resetAppGuardResponseCache()
        val response = appStatusManager.appStatus()
        if (response.code != AppGuardResponseCode.OK) {
            throw AppStatusInitializationFailedException(response)
        }
    }

    /**
     * The message names only the code; the whole response stays reachable through the response
     * property.
     */
    class AppStatusInitializationFailedException(val response: AppGuardResponse) :
        Exception("App status: ${response.code}")
}
