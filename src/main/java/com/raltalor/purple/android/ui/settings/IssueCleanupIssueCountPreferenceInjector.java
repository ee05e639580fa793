/*
 * Static setters that fill IssueCleanupIssueCountPreference's helper and controller fields. They
 * must run before its onAttachedToHierarchy continues, because that method makes preferenceHelper
 * the preference's data store.
 */
package com.raltalor.purple.android.ui.settings;

import app.issuecontent.IssueDownloadController;

/**
 * Sets the injected fields of IssueCleanupIssueCountPreference.
 */
public final class IssueCleanupIssueCountPreferenceInjector {

    private IssueCleanupIssueCountPreferenceInjector() {
    }

    public static void injectPreferenceHelper(IssueCleanupIssueCountPreference instance, PreferenceHelper preferenceHelper) {
        instance.preferenceHelper = preferenceHelper;
    }

    public static void injectIssueCleanupManager(IssueCleanupIssueCountPreference instance, IssueDownloadController issueCleanupManager) {
        instance.issueCleanupManager = issueCleanupManager;
    }
}
