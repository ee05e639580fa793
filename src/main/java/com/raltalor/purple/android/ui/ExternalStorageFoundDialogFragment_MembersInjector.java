package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.kiosk.IssueContentManager;

import inject.InstanceProvider;

/**
 * Same shape as the default-storage injector: static setters write the fragment's fields directly.
 */
public final class ExternalStorageFoundDialogFragment_MembersInjector {
    private final InstanceProvider<ActionUrlManager> actionUrlManager;

    private final InstanceProvider<IssueContentManager> issueContentManager;

    private final InstanceProvider<SettingsStore> config;

    public ExternalStorageFoundDialogFragment_MembersInjector(
        InstanceProvider<ActionUrlManager> actionUrlManagerProvider,
        InstanceProvider<IssueContentManager> issueContentManagerProvider,
        InstanceProvider<SettingsStore> configProvider
    ) {
        this.actionUrlManager = actionUrlManagerProvider;
        this.issueContentManager = issueContentManagerProvider;
        this.config = configProvider;
    }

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
     * Writes into settingsManager although the parameter is named config.
     */
    public static void injectConfig(ExternalStorageFoundDialogFragment instance, SettingsStore config) {
        instance.settingsManager = config;
    }
}
