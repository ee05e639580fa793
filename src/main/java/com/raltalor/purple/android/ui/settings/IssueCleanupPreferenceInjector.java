/*
 * Static setters that fill IssueCleanupPreference's injected fields. They have to run before the
 * preference's attach step goes on, because that step makes preferenceHelper the data store.
 */
package com.raltalor.purple.android.ui.settings;

import app.issuecontent.IssueDownloadController;

/**
 * Sets the injected fields of IssueCleanupPreference.
 */
public final class IssueCleanupPreferenceInjector {

    private IssueCleanupPreferenceInjector() {
    }

    public static void injectPreferenceHelper(IssueCleanupPreference instance, PreferenceHelper preferenceHelper) {
        instance.preferenceHelper = preferenceHelper;
    }

    public static void injectIssueCleanupManager(IssueCleanupPreference instance, IssueDownloadController issueCleanupManager) {
        instance.issueCleanupManager = issueCleanupManager;
    }
}
