/*
 * Static setter that gives DeleteContentProgressDialogFragment its view model factory. It must run
 * before the fragment's viewModels delegate is first read.
 */
package com.raltalor.purple.android.ui.settings;

import app.presenter.di.ViewModelFactory;

/**
 * Sets the injected fields of DeleteContentProgressDialogFragment.
 */
public final class DeleteContentProgressDialogFragmentInjector {

    private DeleteContentProgressDialogFragmentInjector() {
    }

    public static void injectViewModelFactory(DeleteContentProgressDialogFragment instance,
            ViewModelFactory<DeleteContentProgressDialogViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
