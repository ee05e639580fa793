/*
 * A startup step that takes the kiosk context from its Provider only when the step runs, and then
 * initializes that context.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.kiosk.KioskContext
import javax.inject.Provider

class InitializeKioskContext(
    private val kioskContextProvider: Provider<KioskContext>
) : StartupTask("InitializeKioskContext") {

    override suspend fun performInitialization() {
        kioskContextProvider.get().initialize()
    }
}
