/*
 * Dialog base that reports every dismissal to a parent fragment that listens for it.
 */
package fragments

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import dialogs.OnDialogFragmentListener

/**
 * Base of the app's dialogs and screens that are shown as dialogs. A dialog shown as a child of an
 * [OnDialogFragmentListener] (the splash gates) tells it when it is dismissed.
 */
abstract class BaseScreenFragment : DialogFragment() {

    /**
     * The superclass runs first. Then the parent, if it implements the listener, always gets
     * RESULT_OK; with no such parent nothing happens.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? OnDialogFragmentListener)?.onDialogFragmentDismiss(this, Activity.RESULT_OK)
    }
}
