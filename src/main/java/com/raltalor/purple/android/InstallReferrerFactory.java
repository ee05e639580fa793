/*
 * Exposes an AndroidInstallReferrerService as a ReferrerProvider: get pulls the service from its
 * provider and passes it through AppModule.bindInstallReferrer, and the returned value is
 * null-checked before use.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerService;
import com.raltalor.purple.android.installreferrer.ReferrerProvider;

public final class InstallReferrerFactory implements Factory<ReferrerProvider> {
    private final Provider<AndroidInstallReferrerService> installReferrerServiceProvider;

    public InstallReferrerFactory(final Provider<AndroidInstallReferrerService> provider) {
        this.installReferrerServiceProvider = provider;
    }

    public static InstallReferrerFactory create(Provider<AndroidInstallReferrerService> provider) {
        return new InstallReferrerFactory(provider);
    }

    /**
     * Static form for callers that already hold the service; like get, it fails with
     * NullPointerException if the module returns null.
     */
    public static ReferrerProvider newInstance(AndroidInstallReferrerService androidInstallReferrerService) {
        return Preconditions.checkNotNullFromProvides(AppModule.bindInstallReferrer(androidInstallReferrerService));
    }

    @Override
    public ReferrerProvider get() {
        return newInstance(installReferrerServiceProvider.get());
    }
}
