/*
 * A startup step that gives the injected listener to the push manager, which it takes from its
 * Provider at run time. Every run of the step calls registerPushListener once.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.push.PushManager
import javax.inject.Provider

class RegisterPushListener(
    private val pushManagerProvider: Provider<PushManager>,
    private val pushListener: PushManager.PushListener
) : StartupTask("RegisterPushListener") {

    override suspend fun performInitialization() {
        pushManagerProvider.get().registerPushListener(pushListener)
    }
}
