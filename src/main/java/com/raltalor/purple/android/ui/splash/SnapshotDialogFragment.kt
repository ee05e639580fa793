/*
 * Shows a plain informational alert with the snapshot message and an OK button. create() gives
 * callers a new instance, and tag gives them the class simple name to register it under. inject is
 * empty because the dialog needs no dependencies.
 */
package com.raltalor.purple.android.ui.splash

import com.raltalor.purple.android.R.string as StringResources
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.ui.BaseInjectedFragment
import com.raltalor.purple.android.R.style as StyleResources
import com.raltalor.purple.android.R.string as ButtonResources

class SnapshotDialogFragment : BaseInjectedFragment() {

    companion object {

        private val TAG = SnapshotDialogFragment::class.java.simpleName

        val tag: String = TAG

        fun create() = SnapshotDialogFragment()
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), StyleResources.alertDialogTheme)
        // A null listener means the OK button only closes the dialog, which is standard
        // AlertDialog button behaviour.
        builder.setMessage(StringResources.snapshot).setPositiveButton(ButtonResources.ok, null)
        return builder.create()
    }

    override fun inject(component: AppComponent) {}
}
