/*
 * Startup task that gets the TrackingManager from its provider and initializes it on the main
 * dispatcher when startup runs performInitialization.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.tracking.TrackingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.raltalor.purple.android.core.startup.StartupTask

class InitializeTrackingManager(
    private val trackingManagerProvider: javax.inject.Provider<TrackingManager>
) : StartupTask("InitializeTrackingManager") {

    override suspend fun performInitialization() {
        // The provider lookup is inside the Main context, so the instance is obtained and
        // initialized there.
        withContext(Dispatchers.Main) {
            trackingManagerProvider.get().init()
        }
    }
}
