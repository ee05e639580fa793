/*
 * Sets the injected fields of a DefaultStorageMissingDialogFragment through static methods that
 * write directly into the fragment, so those fields must be visible to this package. The
 * constructor only stores three providers, and no method here reads them. Each inject method takes
 * a value that is already resolved.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.kiosk.IssueContentManager;

import javax.inject.Provider;

public final class DefaultStorageMissingDialogFragment_MembersInjector {
    private final Provider<ActionUrlManager> actionUrlManager;

    private final Provider<IssueContentManager> issueContentManager;

    private final Provider<SettingsStore> config;

    public DefaultStorageMissingDialogFragment_MembersInjector(
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<IssueContentManager> issueContentManagerProvider,
        Provider<SettingsStore> configProvider
    ) {
        this.actionUrlManager = actionUrlManagerProvider;
        this.issueContentManager = issueContentManagerProvider;
        this.config = configProvider;
    }

    /**
     * Assigns without a null check, so passing null simply clears the field.
     */
    public static void injectActionUrlManager(
        DefaultStorageMissingDialogFragment instance,
        ActionUrlManager actionUrlManager
    ) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectIssueContentManager(
        DefaultStorageMissingDialogFragment instance,
        IssueContentManager issueContentManager
    ) {
        instance.issueContentManager = issueContentManager;
    }

    /**
     * The SettingsStore parameter is named config, but it is written into the fragment's
     * settingsManager field.
     */
    public static void injectStorageConfig(DefaultStorageMissingDialogFragment instance, SettingsStore config) {
        instance.settingsManager = config;
    }
}
