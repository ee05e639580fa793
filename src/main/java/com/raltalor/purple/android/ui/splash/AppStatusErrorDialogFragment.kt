/*
 * Shows a blocking alert for the app guard response codes that can be retried and restarts
 * initialization when the user confirms. The response code comes from the navigation arguments,
 * and it selects the message. Only LOCALE_CHANGED, OFFLINE and UNKNOWN build a dialog. The confirm
 * button dismisses the dialog and then calls retry() on the injected AppInitializationManager, so
 * inject() must have run before that click.
 */
package com.raltalor.purple.android.ui.splash

import com.raltalor.purple.android.R.string as ButtonResources
import com.raltalor.purple.android.R.string as StringResources
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.status.AppGuardResponseCode
import com.raltalor.purple.android.ui.BaseInjectedFragment
import com.raltalor.purple.android.R.style as StyleResources
import javax.inject.Inject

class AppStatusErrorDialogFragment : BaseInjectedFragment() {
    @Inject
    lateinit var appInitializationManager: AppInitializationManager

    private val navArgs by navArgs<AppStatusErrorDialogFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), StyleResources.alertDialogTheme)

        // Callers must navigate here only with a retryable code, because UPDATE_REQUIRED,
        // FORBIDDEN and OK throw while the dialog is being built.
        when (navArgs.responseCode) {
            AppGuardResponseCode.UPDATE_REQUIRED,
            AppGuardResponseCode.FORBIDDEN,
            AppGuardResponseCode.OK,
            -> {
                throw IllegalStateException()
            }
            AppGuardResponseCode.LOCALE_CHANGED -> {
                builder.setMessage(StringResources.localeChanged)
                setupPositiveButton(builder)
            }
            AppGuardResponseCode.OFFLINE -> {
                builder.setMessage(StringResources.offline)
                setupPositiveButton(builder)
            }
            AppGuardResponseCode.UNKNOWN -> {
                builder.setMessage(StringResources.unknown)
                setupPositiveButton(builder)
            }
        }

        // The user cannot cancel the dialog or close it by touching outside it, so the confirm
        // button is the only way out, and that button always triggers retry().
        return builder.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun setupPositiveButton(builder: AlertDialog.Builder) {
        builder.setPositiveButton(ButtonResources.confirm) { dialog, which ->
            onPositiveButtonClicked(dialog, which)
        }
    }

    private fun onPositiveButtonClicked(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before the retry starts, so it is already closed when the
        // initialization manager reacts to the retry.
        dismiss()
        appInitializationManager.retry()
    }

    /**
     * Fills appInitializationManager from the component, and onPositiveButtonClicked depends on it
     * being set.
     */
    override fun inject(component: AppComponent) {
        component.inject(this)
    }
}
