/*
 * Dialog that moves all content to one storage. newInstance stores the target id in the arguments,
 * onAttach injects the view model factory, and startWork starts the view model with that id and
 * returns its progress flow to the base class.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R

/**
 * Shows the progress of moving the downloaded content and closes when it is done.
 */
class MoveContentProgressDialogFragment : ContentProgressDialogFragment(R.string.move_content_title) {

    lateinit var viewModelFactory: ViewModelFactory<MoveContentProgressDialogViewModel>

    private val viewModel: MoveContentProgressDialogViewModel by viewModels { viewModelFactory }

    /**
     * The id is read from the arguments, so it survives recreation. A fragment built without
     * newInstance throws here.
     */
    private val storageId get() = requireArguments().getString(ARG_STORAGE_ID)!!

    override fun onAttach(context: Context) {
        (requireActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        super.onAttach(context)
    }

    /**
     * A second start, for example after recreation, is ignored by the view model, so the id from
     * the first call stays in effect.
     */
    override fun startWork() = viewModel.run { start(storageId); progress }

    companion object {
        const val TAG = "moveContentProgress"

        fun newInstance(storageId: String): MoveContentProgressDialogFragment =
            MoveContentProgressDialogFragment().apply { arguments = bundleOf(ARG_STORAGE_ID to storageId) }

        private const val ARG_STORAGE_ID = "storageId"
    }
}
