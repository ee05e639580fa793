/*
 * Static setter that gives MoveContentProgressDialogFragment its view model factory. It must run
 * before the fragment's viewModels delegate is first read.
 */
package com.raltalor.purple.android.ui.settings;

import app.presenter.di.ViewModelFactory;

/**
 * Sets the injected fields of MoveContentProgressDialogFragment.
 */
public final class MoveContentProgressDialogInjector {

    private MoveContentProgressDialogInjector() {
    }

    public static void injectViewModelFactory(MoveContentProgressDialogFragment instance,
            ViewModelFactory<MoveContentProgressDialogViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
