/*
 * Holds providers for AppStatusManager and RuntimeConfig and offers static setters that write
 * given values straight into UpdateDialogFragment's package-visible config and statusManager
 * fields.
 */
package com.raltalor.purple.android.ui.splash;

import javax.inject.Provider;

import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.status.AppStatusManager;

public final class UpdateDialogFragmentInjector {

    private final Provider<AppStatusManager> statusManagerProvider;

    private final Provider<RuntimeConfig> configProvider;

    public UpdateDialogFragmentInjector(Provider<AppStatusManager> statusManagerProvider, Provider<RuntimeConfig> configProvider) {
        this.statusManagerProvider = statusManagerProvider;
        this.configProvider = configProvider;
    }

    public static void injectConfig(UpdateDialogFragment instance, RuntimeConfig config) {
        // Plain assignment with no null check; onConfirm later reads this field to decide on test
        // mode.
        instance.config = config;
    }

    public static void injectStatusManager(UpdateDialogFragment instance, AppStatusManager statusManager) {
        instance.statusManager = statusManager;
    }
}
