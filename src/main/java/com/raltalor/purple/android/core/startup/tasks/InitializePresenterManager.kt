/*
 * A startup step that fills the presenter manager with the presenter names listed in the app's
 * resources.
 */
package com.raltalor.purple.android.core.startup.tasks

import android.app.Application
import com.raltalor.purple.android.R
import com.raltalor.purple.android.core.startup.StartupTask
import com.raltalor.purple.android.ui.content.PurplePresenterManager
import javax.inject.Provider
import navigation.PresenterManager

/**
 * Creates the content presenters named in the string array `content_presenters` and registers
 * them with the presenter manager, so opened content finds its presenter by name.
 */
class InitializePresenterManager(
    private val application: Application,
    private val presenterManagerProvider: Provider<PresenterManager>
) : StartupTask("InitializePresenterManager") {

    override suspend fun performInitialization() {
        val presenterManager = presenterManagerProvider.get()
        // Presenters are registered only when the provided manager is a PurplePresenterManager.
        // Any other PresenterManager implementation is left as it is, and the step still finishes
        // without error.
        if (presenterManager is PurplePresenterManager) {
            presenterManager.registerPresenters(application.resources.getStringArray(R.array.content_presenters))
        }
    }
}
