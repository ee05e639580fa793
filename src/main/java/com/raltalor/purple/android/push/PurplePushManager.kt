/*
 * Connects Firebase push delivery to app listeners and a server-side token registration. init or
 * registerForPushes starts a collector on tokenFlow that sends each new non-null token to
 * pushRegistrationAPI, stores it on success and hands it to listeners. pushEnabled gates incoming
 * tokens, messages and metadata, and messages that arrive with no listener are queued until one
 * registers. Without notification permission, init turns Firebase off and deletes any stored
 * token.
 */
package com.raltalor.purple.android.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.raltalor.purple.android.commons.ktx.createScope
import com.raltalor.purple.android.config.RuntimeConfig
import dispatchers.DispatcherProvider
import firebase.FirebaseService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mu.KLogging
import metadata.MetadataManager
import persistence.PersistentDataService
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Push manager itself is only active if Firebase is enabled. [init] enables push if the
 * configuration allows it and the notification permission is granted, otherwise push is disabled.
 * A developer may also call [registerForPushes] to manually enable push.
 *
 * Messages received before any push listener was registered will be cached until a push listener is
 * registered and will be dispatched then.
 */
class PurplePushManager(
    private val context: Context,
    private val firebaseService: FirebaseService,
    private val appConfigurationManager: RuntimeConfig,
    private val pushRegistrationAPI: PushRegistrationAPI,
    private val persistentDataService: PersistentDataService,
    private val metadataManager: MetadataManager,
    dispatcherProvider: DispatcherProvider,
) : PushManager, MetadataManager.MetadataListener {

    /**
     * Set once by init; registerForPushes does nothing while it is false.
     */
    private var firebaseEnabled = false
    /**
     * Gates onTokenRefreshed, onMessageReceived and getMetadata; it becomes true only in
     * enablePush and false in disablePush.
     */
    private var pushEnabled = false

    private val job = SupervisorJob()
    private val scope: CoroutineScope = createScope(job, dispatcherProvider.io)

    /**
     * Copy-on-write set, so listeners can be added or removed during iteration; the same listener
     * registered twice is held once.
     */
    private val pushListeners = CopyOnWriteArraySet<PushManager.PushListener>()
    /**
     * Holds messages received while no listener was registered; registerPushListener empties it.
     */
    private val pendingMessages = mutableListOf<PushMessage>()

    /**
     * Starts with the stored token, so the collector sees that first; a StateFlow ignores an
     * assignment equal to its current value, so a fetched token identical to the stored one is not
     * registered twice.
     */
    private val tokenFlow: MutableStateFlow<String?> = MutableStateFlow(registrationId)

    override suspend fun init() {
        firebaseEnabled = firebaseService.isEnabled()
        // When Firebase is off, neither branch runs and pushEnabled stays false, so later messages
        // and tokens are ignored.
        if (firebaseEnabled) {
            // Push is enabled only when the notification permission is granted; otherwise any
            // stored token is deleted.
            if (hasNotificationPermission()) {
                enablePush()
            } else {
                disablePush()
            }
        }
    }

    fun onTokenRefreshed(refreshedToken: String) {
        if (!pushEnabled) {
            return
        }
        log.info { "onTokenRefreshed[refreshedToken=$refreshedToken]" }
        tokenFlow.value = refreshedToken
    }

    override fun onMessageReceived(remoteMessage: PushMessage) {
        if (!pushEnabled) {
            return
        }
        notifyPushListeners(remoteMessage)
    }

    override fun getMetadata(): Map<String, String> = buildMap {
        // Read once into a local because the getter reads persistent storage on every access, and
        // the null check needs a stable value.
        val registrationId = registrationId
        if (pushEnabled && !registrationId.isNullOrBlank()) {
            put("push_registration_token", registrationId)
        }
    }

    override suspend fun registerForPushes() {
        // Skips the permission check that init makes, and the pushEnabled guard keeps a second
        // call from launching a second collector.
        if (firebaseEnabled && !pushEnabled) {
            enablePush()
        }
    }

    @Synchronized
    override fun registerPushListener(pushListener: PushManager.PushListener) {
        pushListeners.add(pushListener)
        // Pending messages go to every current listener, including the one just added, and are
        // then dropped.
        if (pendingMessages.isNotEmpty()) {
            for (message in pendingMessages) {
                notifyPushListeners(message)
            }
            pendingMessages.clear()
        }
    }

    @Synchronized
    override fun unregisterPushListener(pushListener: PushManager.PushListener) {
        pushListeners.remove(pushListener)
    }

    private fun storeRegistrationId(registrationId: String) {
        log.debug { "storeRegistrationId[registrationId=$registrationId]" }
        persistentDataService.putString(key = PERSISTENT_DATA_KEY_REGISTRATION_ID, value = registrationId)
    }

    private fun deleteRegistrationId() {
        log.debug { "deleteRegistrationId" }
        persistentDataService.remove(PERSISTENT_DATA_KEY_REGISTRATION_ID)
    }

    private val registrationId: String?
        get() {
            log.debug { "restoreRegistrationId" }
            return persistentDataService.getString(key = PERSISTENT_DATA_KEY_REGISTRATION_ID, defValue = null)
        }

    private fun startListeningForTokenChanges() {
        tokenFlow
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { token ->
                log.debug { "registerToken[token=$token]" }
                // A failed registration is logged here so the collection goes on and later tokens
                // are still registered.
                try {
                    // Only a successful response stores the token and passes it on; any other
                    // status becomes an exception that is logged below, and the previously stored
                    // token stays in place.
                    val response = pushRegistrationAPI.registerToken(token)
                    if (!response.isSuccessful) {
                        throw Exception("Unexpected status: ${response.code()}")
                    }
                    storeRegistrationId(token)
                    // A listener that throws here is caught below and logged, after the token has
                    // already been stored.
                    dispatchToken(token)
                } catch (error: CancellationException) {
                    // Rethrown so that cancelling the scope ends the collection instead of being
                    // logged as a failed registration.
                    throw error
                } catch (error: Exception) {
                    log.error(error) { "Error could not register token: ${error.message}" }
                }
            }
            .catch { error ->
                log.error(error) { "Error could not register token: ${error.message}" }
            }
            .launchIn(scope)
    }

    private suspend fun enablePush() {
        // The collector starts first, and pushEnabled is set before Firebase is enabled, so token
        // and message callbacks are accepted from then on; the fetched token then goes into
        // tokenFlow for registration.
        startListeningForTokenChanges()
        pushEnabled = true
        metadataManager.addListener(this)
        firebaseService.enable()
        tokenFlow.value = firebaseService.getToken()
    }

    private suspend fun disablePush() {
        pushEnabled = false
        firebaseService.disable()
        // With no stored token, the Firebase token is left alone; otherwise the local copy is
        // removed before Firebase deletion, so it is gone even if deleteToken throws.
        val registrationId = registrationId
        if (registrationId.isNullOrBlank()) {
            return
        }
        try {
            log.info { "Push is disabled but registration token is stored, delete token" }
            deleteRegistrationId()
            firebaseService.deleteToken()
        } catch (exception: Exception) {
            log.error { "Error deleting Firebase token: ${exception.message}" }
        }
    }

    private fun notifyPushListeners(pushMessage: PushMessage) {
        if (pushListeners.isEmpty()) {
            pendingMessages.add(pushMessage)
        }
        // Iterates over a snapshot and catches each listener's exception, so one failing listener
        // does not stop the others.
        for (pushListener in HashSet(pushListeners)) {
            try {
                pushListener.onPushReceived(pushMessage)
            } catch (exception: Exception) {
                log.error { "Error in onPushReceived of $pushListener: ${exception.message}" }
            }
        }
    }

    private fun dispatchToken(pushToken: String) {
        for (pushListener in HashSet(pushListeners)) {
            pushListener.onTokenReceived(pushToken)
        }
    }

    private fun hasNotificationPermission(): Boolean = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED

    companion object : KLogging() {
        private val log = logger
        private const val PERSISTENT_DATA_KEY_REGISTRATION_ID = "registration_id"
    }
}
