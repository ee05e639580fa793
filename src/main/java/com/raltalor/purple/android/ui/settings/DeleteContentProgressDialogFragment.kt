/*
 * Connects the delete view model to the progress dialog base class. onAttach injects the view
 * model factory, and startWork then starts the deletion and hands the progress flow back to the
 * base class for display.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import androidx.fragment.app.viewModels
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R

/**
 * Shows the progress of deleting the downloaded content and closes when it is done.
 */
class DeleteContentProgressDialogFragment : ContentProgressDialogFragment(R.string.delete_content_title) {

    lateinit var viewModelFactory: ViewModelFactory<DeleteContentProgressDialogViewModel>

    private val viewModel: DeleteContentProgressDialogViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        (requireActivity() as HasPurpleActivityComponent).purpleActivityComponent.inject(this)
        super.onAttach(context)
    }

    /**
     * If the fragment is recreated, for example after a rotation, it calls start again on the same
     * retained view model, which ignores the call, and the same StateFlow is returned.
     */
    override fun startWork() = viewModel.run { start(); progress }

    companion object {
        const val TAG = "deleteContentProgress"

        fun newInstance(): DeleteContentProgressDialogFragment = DeleteContentProgressDialogFragment()
    }
}
