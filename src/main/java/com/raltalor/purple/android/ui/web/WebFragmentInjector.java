/*
 * Each static setter writes one service into the matching lateinit field of WebFragment; a field
 * read before its setter has run throws UninitializedPropertyAccessException.
 */
package com.raltalor.purple.android.ui.web;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.resources.ResourceStore;

/**
 * Sets the injected fields of WebFragment.
 */
public final class WebFragmentInjector {
    /**
     * The private constructor leaves the class as a plain holder of static setters.
     */
    private WebFragmentInjector() {
    }

    public static void injectKioskContext(WebFragment instance, KioskContext kioskContext) {
        instance.kioskContext = kioskContext;
    }

    public static void injectConnectivityService(WebFragment instance, ConnectivityService connectivityService) {
        instance.connectivityService = connectivityService;
    }

    public static void injectAppMenuManager(WebFragment instance, AppMenuManager appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectResourceStore(WebFragment instance, ResourceStore resourceStore) {
        instance.resourceStore = resourceStore;
    }

    public static void injectPurpleWebViewContext(WebFragment instance, PurpleWebViewContext purpleWebViewContext) {
        // This must be set before onCustomViewCreated, which passes it to configure.
        instance.purpleWebViewContext = purpleWebViewContext;
    }
}
