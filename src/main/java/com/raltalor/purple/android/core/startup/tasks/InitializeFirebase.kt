/*
 * Asks FirebaseService whether Firebase is enabled, logs the answer, and registers a metadata
 * listener that reports it under the key firebase as "true" or "false". The value is captured
 * once, so the listener keeps reporting the answer from when this task ran.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.core.startup.StartupTask
import firebase.FirebaseService
import javax.inject.Provider
import metadata.MetadataManager
import mu.KLogging

/**
 * Sets up the Firebase app from the google-services resources; while it runs, the app's metadata
 * names the Firebase state for the other services.
 */
class InitializeFirebase(
    private val firebaseService: FirebaseService,
    private val metadataManagerProvider: Provider<MetadataManager>
) : StartupTask("InitializeFirebase") {

    override suspend fun performInitialization() {
        val enabled = firebaseService.isEnabled()
        logger.info { "Firebase enabled: $enabled" }
        metadataManagerProvider.get().addListener(object : MetadataManager.MetadataListener {
            override fun getMetadata(): Map<String, String> = mapOf("firebase" to enabled.toString())
        })
    }

    companion object : KLogging()
}
