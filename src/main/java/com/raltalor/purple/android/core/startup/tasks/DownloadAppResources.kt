/*
 * Resolves the resources manager from its provider only when the task runs, then calls
 * update(true) on it; any exception it throws fails startup at this task.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import javax.inject.Provider

class DownloadAppResources(
    private val appResourcesManagerProvider: Provider<PurpleAppResourcesManager>
) : StartupTask("DownloadAppResources") {

    override suspend fun performInitialization() {
        appResourcesManagerProvider.get().update(true)
    }
}
