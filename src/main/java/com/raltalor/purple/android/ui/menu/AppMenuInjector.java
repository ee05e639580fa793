/*
 * Static setters that write each dependency straight into the matching property of
 * AppMenuFragment. All of them are needed before the fragment uses those properties.
 */
package com.raltalor.purple.android.ui.menu;

import app.presenter.di.ViewModelFactory;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;

/**
 * Sets the injected fields of AppMenuFragment.
 */
public final class AppMenuInjector {

    /**
     * Not instantiable; only the static setters are used.
     */
    private AppMenuInjector() {
    }

    public static void injectAppMenuManager(AppMenuFragment instance, AppMenuManager appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectResourcesManager(AppMenuFragment instance, PurpleAppResourcesManager resourcesManager) {
        // The parameter resourcesManager fills the field appResourcesManager.
        instance.appResourcesManager = resourcesManager;
    }

    public static void injectActionUrlManager(AppMenuFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectViewModelFactory(AppMenuFragment instance,
            ViewModelFactory<AppMenuFragmentViewModel> viewModelFactory) {
        // Typed to AppMenuFragmentViewModel, so the fragment receives a factory for exactly its
        // view model type.
        instance.viewModelFactory = viewModelFactory;
    }
}
