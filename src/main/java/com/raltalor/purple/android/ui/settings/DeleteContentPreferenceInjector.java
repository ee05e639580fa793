/*
 * Static setters that fill the lateinit fields of DeleteContentPreference, each one a plain
 * assignment with no checks. They have to run before anything in the preference reads those
 * fields.
 */
package com.raltalor.purple.android.ui.settings;

import app.content.storage.StorageManager;
import app.content.storage.DownloadableIssueService;

/**
 * Sets the injected fields of DeleteContentPreference.
 */
public final class DeleteContentPreferenceInjector {

    private DeleteContentPreferenceInjector() {
    }

    public static void injectContentStorage(DeleteContentPreference instance, StorageManager contentStorage) {
        instance.contentStorage = contentStorage;
    }

    public static void injectDownloadableIssueService(DeleteContentPreference instance, DownloadableIssueService downloadableIssueService) {
        instance.downloadableIssueService = downloadableIssueService;
    }
}
