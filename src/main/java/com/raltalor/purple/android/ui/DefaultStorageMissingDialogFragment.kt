package com.raltalor.purple.android.ui

import android.app.Dialog
import android.content.DialogInterface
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

class DefaultStorageMissingDialogFragment : BaseInjectedFragment() {

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var settingsManager: SettingsStore

    /**
     * The dialog cannot be cancelled by back press or outside touch, so only the two buttons close
     * it. Both paths end in onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext(), StyleResources.alertDialogTheme)
            .setTitle(StringResources.title)
            .setMessage(StringResources.message)
            .setPositiveButton(StringResources.positiveButton) { di, _ -> di.dismiss() }
            .setNegativeButton(StringResources.negativeButton) { di, _ ->
                actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse("purple://app/settings/open"), emptyMap()))
                di.dismiss()
            }
            .create()
            .also { it.setCancelable(false) }
            .also { it.setCanceledOnTouchOutside(false) }
    }

    /**
     * Stores the dismissed flag on every dismissal, whichever button was chosen. (A dismiss
     * listener set on the dialog is replaced by the fragment's own, so the flag is stored here.)
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }

    private fun onDismissed() {
        settingsManager.putBooleanResource(ButtonResources.storageMissingDismissed, true)
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    internal companion object : KLogging() {

        @JvmField
        val TAG: String = DefaultStorageMissingDialogFragment::class.java.simpleName
    }
}
