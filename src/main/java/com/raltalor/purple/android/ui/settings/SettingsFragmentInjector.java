/*
 * Static setters that fill SettingsFragment's injected fields, one setter per field, each a plain
 * assignment with no checks. The fragment can use a field only after its setter has run.
 */
package com.raltalor.purple.android.ui.settings;

import app.content.storage.StorageManager;
import app.issuecontent.IssueDownloadController;

import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.tracking.TrackingManager;

/**
 * Sets the injected fields of SettingsFragment.
 */
public final class SettingsFragmentInjector {

    private SettingsFragmentInjector() {
    }

    /**
     * The field written is contentManager, even though the setter name says ContentStorage.
     */
    public static void injectContentStorage(SettingsFragment instance, StorageManager contentManager) {
        instance.contentManager = contentManager;
    }

    public static void injectTrackingManager(SettingsFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    public static void injectConsentManagementPlatformFactory(SettingsFragment instance,
            ConsentManagementPlatformFactory consentManagementPlatformFactory) {
        instance.consentManagementPlatformFactory = consentManagementPlatformFactory;
    }

    public static void injectRuntimeConfig(SettingsFragment instance, RuntimeConfig runtimeConfig) {
        // The RuntimeConfig is stored in the field named appConfigurationManager.
        instance.appConfigurationManager = runtimeConfig;
    }

    /**
     * The IssueDownloadController is stored in the field named issueCleanupManager.
     */
    public static void injectIssueCleanupManager(SettingsFragment instance, IssueDownloadController issueCleanupManager) {
        instance.issueCleanupManager = issueCleanupManager;
    }

    public static void injectAppMenuManager(SettingsFragment instance, AppMenuManager appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectKioskManager(SettingsFragment instance, KioskManager kioskManager) {
        instance.kioskManager = kioskManager;
    }
}
