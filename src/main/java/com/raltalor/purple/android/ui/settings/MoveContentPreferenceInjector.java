/*
 * Static setters that fill MoveContentPreference's storage and issue-service fields.
 * contentStorage must be set before the attach step continues, because that step queries the
 * mounted storages through it.
 */
package com.raltalor.purple.android.ui.settings;

import app.content.storage.StorageManager;
import app.content.storage.DownloadableIssueService;

/**
 * Sets the injected fields of MoveContentPreference.
 */
public final class MoveContentPreferenceInjector {

    private MoveContentPreferenceInjector() {
    }

    public static void injectContentStorage(MoveContentPreference instance, StorageManager contentStorage) {
        instance.contentStorage = contentStorage;
    }

    public static void injectDownloadableIssueService(MoveContentPreference instance, DownloadableIssueService downloadableIssueService) {
        instance.downloadableIssueService = downloadableIssueService;
    }
}
