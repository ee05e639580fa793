package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R
import kotlinx.coroutines.launch

/**
 * Shows the progress of moveing the downloaded content and closes when it is done.
 */
class MoveContentProgressDialogFragment : DialogFragment() {

    lateinit var viewModelFactory: ViewModelFactory<MoveContentProgressDialogViewModel>

    private val viewModel: MoveContentProgressDialogViewModel by viewModels { viewModelFactory }

    private val storageId get() = requireArguments().getString(ARG_STORAGE_ID)!!

    override fun onAttach(context: Context) {
        (requireActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val bar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.move_content_title)
            .setMessage(" ")
            .setView(bar)
            .create()
        viewModel.start(storageId)
        lifecycleScope.launch {
            viewModel.progress.collect { progress ->
                bar.max = progress.total
                bar.progress = progress.done
                dialog.setMessage(progress.current ?: "")
                if (progress.finished) dismissAllowingStateLoss()
            }
        }
        return dialog
    }

    companion object {
        const val TAG = "moveContentProgress"

        fun newInstance(storageId: String): MoveContentProgressDialogFragment =
            MoveContentProgressDialogFragment().apply { arguments = bundleOf(ARG_STORAGE_ID to storageId) }

        private const val ARG_STORAGE_ID = "storageId"
    }
}
