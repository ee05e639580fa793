/*
 * A dialog with a horizontal bar that starts the subclass's work and collects its progress in the
 * fragment's lifecycle scope. It updates the bar and message on each value and dismisses itself
 * when the work is finished.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Shows the progress of moving or deleting the downloaded content and closes when it is done.
 */
abstract class ContentProgressDialogFragment(@StringRes private val title: Int) : DialogFragment() {

    /** Starts the work (its view model runs it once) and gives its progress. */
    protected abstract fun startWork(): StateFlow<ContentProgress>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches cannot close it before the work is done.
        isCancelable = false
        val bar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
        // The placeholder message makes the message view exist; AlertDialog shows later setMessage
        // text only if a message was set before create.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(" ")
            .setView(bar)
            .create()
        val progress = startWork()
        lifecycleScope.launch {
            // A StateFlow delivers its current value first, so a recreated dialog at once shows
            // the progress reached so far.
            progress.collect { progress ->
                bar.max = progress.total
                bar.progress = progress.done
                dialog.setMessage(progress.current ?: "")
                // Allows dismissing even after the state has been saved, where a plain dismiss
                // would throw.
                if (progress.finished) dismissAllowingStateLoss()
            }
        }
        return dialog
    }
}
