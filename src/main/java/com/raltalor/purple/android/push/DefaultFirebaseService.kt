/*
 * Adapts the Firebase SDK to the app's FirebaseService. isEnabled reports whether a default
 * Firebase app exists and creates one from the app's resources when none does. enable and disable
 * switch messaging auto-init, and the token calls turn Play services Tasks into suspending results
 * through the private await. The messaging calls go through FirebaseMessaging.getInstance, which
 * relies on that default Firebase app.
 */
package com.raltalor.purple.android.push

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import firebase.FirebaseService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [FirebaseService] over the Firebase SDK; the Firebase app is built from the app's google-services
 * resources (google_app_id, ...).
 */
class DefaultFirebaseService(private val application: Application) : FirebaseService {

    /**
     * Short-circuits when an app already exists. Otherwise initializeApp yields null when the
     * resources hold no Firebase options, which makes the result false.
     */
    override fun isEnabled(): Boolean =
        FirebaseApp.getApps(application).isNotEmpty() || FirebaseApp.initializeApp(application) != null

    override fun enable() {
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    override fun disable() {
        FirebaseMessaging.getInstance().isAutoInitEnabled = false
    }

    override suspend fun getToken(): String? = FirebaseMessaging.getInstance().token.await()

    override suspend fun deleteToken() {
        FirebaseMessaging.getInstance().deleteToken().await()
    }

    /**
     * Suspends until the Task completes, then resumes with the task's exception when it has one
     * and with its result otherwise.
     */
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { cont ->
        addOnCompleteListener { task ->
            val error = task.exception
            if (error != null) cont.resumeWithException(error) else cont.resume(task.result)
        }
    }
}
