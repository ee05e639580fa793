/*
 * Factory that builds an AppMenuFragmentViewModel from the menu manager provider; create is a
 * static shortcut for the constructor.
 */
package com.raltalor.purple.android.ui.menu;

import com.raltalor.purple.android.menu.AppMenuManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for AppMenuFragmentViewModel; a new view model on every get().
 */
public final class AppMenuFragmentViewModelFactory implements Factory<AppMenuFragmentViewModel> {

    private final Provider<AppMenuManager> appMenuManagerProvider;

    public AppMenuFragmentViewModelFactory(Provider<AppMenuManager> appMenuManagerProvider) {
        this.appMenuManagerProvider = appMenuManagerProvider;
    }

    public static AppMenuFragmentViewModelFactory create(Provider<AppMenuManager> appMenuManagerProvider) {
        return new AppMenuFragmentViewModelFactory(appMenuManagerProvider);
    }

    @Override
    public AppMenuFragmentViewModel get() {
        // Every get builds a new view model and asks the provider again; keeping one instance per
        // screen is left to the caller.
        return new AppMenuFragmentViewModel(appMenuManagerProvider.get());
    }
}
