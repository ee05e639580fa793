/*
 * Static setters that write each dependency straight into the matching lateinit property of
 * HtmlEntitlementLoginFragment. All of them must have run before onCustomViewCreated, which
 * configures the web view, loads the login page and tells the menu manager about it.
 */
package com.raltalor.purple.android.ui.entitlement;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;

/**
 * Sets the injected fields of HtmlEntitlementLoginFragment.
 */
public final class EntitlementLoginInjector {
    /**
     * Not instantiable; only the static setters are used.
     */
    private EntitlementLoginInjector() {
    }

    public static void injectActionUrlManager(HtmlEntitlementLoginFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectAppMenuManager(HtmlEntitlementLoginFragment instance, AppMenuManager appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectPurpleKioskContext(HtmlEntitlementLoginFragment instance, KioskContext purpleKioskContext) {
        instance.purpleKioskContext = purpleKioskContext;
    }

    public static void injectViewModelFactory(
        HtmlEntitlementLoginFragment instance,
        EntitlementLoginViewModelFactory viewModelFactory
    ) {
        // Must be set before the fragment's lazy view model is first read, because that first read
        // builds the view model with the navigation's login mode.
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectPurpleWebViewContext(
        HtmlEntitlementLoginFragment instance,
        PurpleWebViewContext purpleWebViewContext
    ) {
        instance.purpleWebViewContext = purpleWebViewContext;
    }
}
