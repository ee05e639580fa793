package com.raltalor.purple.android.status

import mu.KLogging
import com.raltalor.purple.android.lifecycle.launchOnLifecycle
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.ui.PurpleBaseActivity
import com.raltalor.purple.android.ui.splash.ExitDialogFragment
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment

class AppStatusChecker(
    private val appStatusManager: AppStatusManager,
    private val appResourcesManager: PurpleAppResourcesManager
) {

    fun checkAppStatus(activity: PurpleBaseActivity) {
        logger.debug { "checkAppStatus" }
        // The status check runs in a coroutine tied to the activity lifecycle, so dialogs are
        // shown against a live fragment manager. The first start's status is the splash's (its
        // gates show the dialogs in order), so the check runs when the activity is started again.
        var started = false
        activity.launchOnLifecycle {
            if (!started) {
                started = true
                return@launchOnLifecycle
            }
            val response = appStatusManager.appStatus()
            processAppGuardResponse(activity, response)
        }
    }

    private suspend fun processAppGuardResponse(
        activity: PurpleBaseActivity,
        appGuardResponse: AppGuardResponse
    ) {
        logger.debug { "checkAppStatus -> appGuardResponse: $appGuardResponse" }
        when (appGuardResponse.code) {
            AppGuardResponseCode.OK -> {
                // Resources are refreshed only when the app status is OK; the other codes show a
                // dialog and never update.
                appResourcesManager.update(initialUpdate = false)
            }

            AppGuardResponseCode.UPDATE_REQUIRED -> {
                logger.info { "checkAppStatus -> update required" }
                UpdateDialogFragment.newInstance(appGuardResponse.updateUrl).apply {
                    // Not cancelable, so the user cannot dismiss the required-update dialog with
                    // back or an outside tap.
                    isCancelable = false
                    show(activity.supportFragmentManager, UpdateDialogFragment.TAG)
                }
            }

            AppGuardResponseCode.FORBIDDEN -> {
                logger.info { "checkAppStatus -> forbidden -> show dialog" }
                ExitDialogFragment().apply {
                    // Not cancelable, so the forbidden state cannot be dismissed and the exit
                    // dialog stays up.
                    isCancelable = false
                    show(activity.supportFragmentManager, ExitDialogFragment.TAG)
                }
            }

            else -> Unit
        }
    }

    companion object : KLogging()
}
