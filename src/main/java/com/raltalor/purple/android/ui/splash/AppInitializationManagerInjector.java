/*
 * Holds a provider of AppInitializationManager and offers a static method that writes a given
 * manager straight into an AppStatusErrorDialogFragment's package-visible field.
 */
package com.raltalor.purple.android.ui.splash;

import javax.inject.Provider;

import com.raltalor.purple.android.core.startup.AppInitializationManager;

public final class AppInitializationManagerInjector {

    private final Provider<AppInitializationManager> provider;

    public AppInitializationManagerInjector(Provider<AppInitializationManager> provider) {
        this.provider = provider;
    }

    public static void injectManager(
            AppStatusErrorDialogFragment instance,
            AppInitializationManager manager
    ) {
        // Plain field write with no null check, so a null argument clears the field and a second
        // call replaces the first value.
        instance.appInitializationManager = manager;
    }
}
