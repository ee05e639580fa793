/*
 * Static setters that fill StoragePreference's four lateinit fields, each a plain assignment.
 * preferenceHelper and contentStorage must be in place before the attach step continues: the first
 * becomes the data store, and the second is used to query the mounted storages.
 */
package com.raltalor.purple.android.ui.settings;

import com.raltalor.purple.android.config.SettingsStore;
import app.content.storage.StorageManager;
import app.content.storage.DownloadableIssueService;

/**
 * Sets the injected fields of StoragePreference.
 */
public final class StoragePreferenceInjector {

    private StoragePreferenceInjector() {
    }

    public static void injectStorageConfig(StoragePreference instance, SettingsStore storageConfig) {
        instance.storageConfig = storageConfig;
    }

    public static void injectPreferenceHelper(StoragePreference instance, PreferenceHelper preferenceHelper) {
        instance.preferenceHelper = preferenceHelper;
    }

    public static void injectContentStorage(StoragePreference instance, StorageManager contentStorage) {
        instance.contentStorage = contentStorage;
    }

    public static void injectDownloadableIssueService(StoragePreference instance, DownloadableIssueService downloadableIssueService) {
        instance.downloadableIssueService = downloadableIssueService;
    }
}
