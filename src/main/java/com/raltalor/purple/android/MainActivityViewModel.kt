/*
 * Keeps the start state in private mutable flows exposed read-only, so only these methods change
 * it while screens observe it or suspend on it. onHomeOpened is the one step change that also sets
 * the initialized flag. The permission answer is a one-shot deferred.
 */
package com.raltalor.purple.android

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * The state of the app start shared by MainActivity and its start screens: which step the start
 * has reached, whether the app is initialized (home opened, or started from the onboarding or the
 * login screen), the loading indicator and the answer to the notification permission request.
 */
class MainActivityViewModel : ViewModel() {

    enum class StartupStep { SPLASH, KIOSK_STARTING, ONBOARDING_SKIPPED, HOME_NAVIGATION, HOME_OPENED }

    /**
     * Starts at SPLASH. The step methods set a value directly, so steps can be skipped or
     * repeated, and setting the current step again emits nothing.
     */
    private val step = MutableStateFlow(StartupStep.SPLASH)

    private val initialized = MutableStateFlow(false)

    private val loading = MutableStateFlow(false)

    /**
     * Completes only once: later answers are ignored, because complete returns false on an already
     * completed deferred.
     */
    private val permissionResult = CompletableDeferred<Boolean>()

    val startupStep: StateFlow<StartupStep> = step.asStateFlow()

    val isInitialized: StateFlow<Boolean> = initialized.asStateFlow()

    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    fun onKioskStarting() {
        step.value = StartupStep.KIOSK_STARTING
    }

    fun onOnboardingSkipped() {
        step.value = StartupStep.ONBOARDING_SKIPPED
    }

    fun onHomeNavigation() {
        step.value = StartupStep.HOME_NAVIGATION
    }

    fun onHomeOpened() {
        step.value = StartupStep.HOME_OPENED
        initialized.value = true
    }

    /** The start goes on from the onboarding or the login screen. */
    fun onStartup() {
        initialized.value = true
    }

    fun showLoading() {
        loading.value = true
    }

    fun hideLoading() {
        loading.value = false
    }

    fun onPermissionResult(granted: Boolean) {
        permissionResult.complete(granted)
    }

    suspend fun awaitInitialized() {
        // Returns at once when the flag is already set; otherwise suspends until onHomeOpened or
        // onStartup sets it.
        initialized.first { it }
    }

    /** Suspends until the notification permission was answered; true when it was granted. */
    suspend fun awaitPushConsent(): Boolean = permissionResult.await()
}
