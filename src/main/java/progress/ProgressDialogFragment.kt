/*
 * A non-cancelable progress dialog whose title and message string resources come from its
 * arguments. It must be created through newInstance, because onCreateDialog calls
 * requireArguments, which throws when no arguments were set.
 */
package progress

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A non-cancelable dialog with a title and a text, shown while something loads.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment so the back key and touches outside do not close the dialog; only
        // dismissProgress or another dismiss call removes it.
        isCancelable = false
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt(ARG_TITLE))
            .setMessage(args.getInt(ARG_DESCRIPTION))
            .create()
    }

    /**
     * Allowing state loss lets the dialog be dismissed even after the host has saved its state,
     * where dismiss() would throw.
     */
    fun dismissProgress() {
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "progress_dialog"
        private const val ARG_PROGRESS_ID = "progress_id"
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"

        /**
         * title and description go to setTitle and setMessage as string resource ids, not as text.
         */
        fun newInstance(progressId: String, title: Int, description: Int) = ProgressDialogFragment().apply {
            arguments = bundleOf(ARG_PROGRESS_ID to progressId, ARG_TITLE to title, ARG_DESCRIPTION to description)
        }
    }
}
