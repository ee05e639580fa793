/*
 * Static setters that write each dependency straight into the matching lateinit property of
 * AppInfoFragment. They must run before onCreateView builds the text.
 */
package com.raltalor.purple.android.ui.about;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.menu.AppMenuManager;
import navigation.PresenterManager;

/**
 * Sets the injected fields of AppInfoFragment.
 */
public final class AppInfoInjector {

    /**
     * Not instantiable; only the static setters are used.
     */
    private AppInfoInjector() {
    }

    public static void injectKioskContext(AppInfoFragment instance, KioskContext kioskContext) {
        instance.kioskContext = kioskContext;
    }

    public static void injectPresenterRegistry(AppInfoFragment instance, PresenterManager presenterRegistry) {
        instance.presenterRegistry = presenterRegistry;
    }

    public static void injectAppMenuManager(AppInfoFragment instance, AppMenuManager appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }
}
