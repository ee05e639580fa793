/*
 * Implemented by parent fragments, which BaseScreenFragment tells, with a result code, that a
 * child dialog was dismissed.
 */
package dialogs

import androidx.fragment.app.DialogFragment

/**
 * Told when a dialog it showed (as child fragment) is dismissed.
 */
interface OnDialogFragmentListener {
    fun onDialogFragmentDismiss(fragment: DialogFragment, resultCode: Int)
}
