/*
 * Shows a one-button alert for a configuration load error. newInstance stores the file name and
 * the error message in the fragment arguments, and onCreateDialog reads them back to fill the
 * message text.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.raltalor.purple.android.R
import errors.ErrorReporter

/**
 * Tells the user about an error the app reported (e.g. a configuration file that could not be
 * read).
 */
class ErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments survive when the fragment manager recreates the fragment. This throws
        // IllegalStateException if the fragment was built without newInstance.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.error_dialog_text, args.getString(ARG_FILENAME), args.getString(ARG_MESSAGE)))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        private const val ARG_FILENAME = "filename"
        private const val ARG_MESSAGE = "message"

        fun newInstance(error: ErrorReporter.ConfigLoadError) = ErrorDialogFragment().apply {
            // Only the message string is stored, not the Throwable; a null message stays null in
            // the bundle.
            arguments = bundleOf(ARG_FILENAME to error.filename, ARG_MESSAGE to error.error.message)
        }
    }
}
