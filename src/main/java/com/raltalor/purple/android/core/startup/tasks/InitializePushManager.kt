/*
 * A startup step that takes the push manager from its Provider when the step runs and calls init
 * on it.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.push.PushManager
import javax.inject.Provider

class InitializePushManager(
    private val pushManagerProvider: Provider<PushManager>
) : StartupTask("InitializePushManager") {

    override suspend fun performInitialization() {
        pushManagerProvider.get().init()
    }
}
