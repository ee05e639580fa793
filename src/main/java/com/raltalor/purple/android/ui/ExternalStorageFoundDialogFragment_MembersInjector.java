/*
 * Injects the action URL manager, issue content manager and settings store into an
 * ExternalStorageFoundDialogFragment by direct field assignment from static methods, so the
 * fragment's fields must be accessible from this package. The constructor only stores the three
 * providers, and no method here reads them.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.kiosk.IssueContentManager;

import javax.inject.Provider;

public final class ExternalStorageFoundDialogFragment_MembersInjector {
    private final Provider<ActionUrlManager> actionUrlManager;

    private final Provider<IssueContentManager> issueContentManager;

    private final Provider<SettingsStore> settingsManager;

    public ExternalStorageFoundDialogFragment_MembersInjector(
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<IssueContentManager> issueContentManagerProvider,
        Provider<SettingsStore> settingsManagerProvider
    ) {
        this.actionUrlManager = actionUrlManagerProvider;
        this.issueContentManager = issueContentManagerProvider;
        this.settingsManager = settingsManagerProvider;
    }

    /**
     * Overwrites whatever value the field held; no null check is made.
     */
    public static void injectActionUrlManager(
        ExternalStorageFoundDialogFragment instance,
        ActionUrlManager actionUrlManager
    ) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectIssueContentManager(
        ExternalStorageFoundDialogFragment instance,
        IssueContentManager issueContentManager
    ) {
        instance.issueContentManager = issueContentManager;
    }

    /**
     * The method name and the target field differ: the SettingsStore goes into settingsManager.
     */
    public static void injectStorageConfig(ExternalStorageFoundDialogFragment instance, SettingsStore settingsManager) {
        instance.settingsManager = settingsManager;
    }
}
