/*
 * Shows an alert with two choices that has no cancel path other than its buttons, with its
 * dependencies supplied through inject. The negative choice saves the default storage's id under
 * the default storage id setting. The positive choice opens the app settings through an action
 * URL, and either button click closes the alert.
 */
package com.raltalor.purple.android.ui

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import mu.KLogging
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.kiosk.IssueContentManager
import javax.inject.Inject
import com.raltalor.purple.android.R.string as ButtonResources
import com.raltalor.purple.android.R.string as StringResources
import com.raltalor.purple.android.R.style as StyleResources
import kotlinx.coroutines.runBlocking

class ExternalStorageFoundDialogFragment : BaseInjectedFragment() {

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var settingsManager: SettingsStore

    /**
     * Outside touches are turned off on the created dialog, after create, because the builder has
     * no setting for them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext(), StyleResources.alertDialogTheme)
            .setTitle(StringResources.externalTitle)
            .setMessage(StringResources.externalMessage)
            .setCancelable(false)
            .setNegativeButton(StringResources.externalNegativeButton) { _, _ ->
                val internalStorage = runBlocking {
                    // runBlocking holds the click callback's thread until the storage lookup
                    // returns.
                    issueContentManager.getDefaultStorage()
                }
                // A null result from the lookup makes the !! throw, so nothing is saved in that
                // case.
                settingsManager.putStringResource(ButtonResources.defaultStorageId, internalStorage!!.id)
            }
            .setPositiveButton(StringResources.externalPositiveButton) { _, _ ->
                actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse("purple://app/settings/open"), emptyMap()))
            }
            .create()
            .also { it.setCanceledOnTouchOutside(false) }
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    internal companion object : KLogging() {
        @JvmField
        internal val TAG: String = ExternalStorageFoundDialogFragment::class.java.simpleName
    }
}
