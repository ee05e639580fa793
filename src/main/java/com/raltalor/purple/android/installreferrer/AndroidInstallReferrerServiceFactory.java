/*
 * Builds an AndroidInstallReferrerService for Dagger from an Application provider. The constructor
 * or create stores the provider; each get() resolves it and passes the Application to newInstance,
 * which constructs a new service per call.
 */
package com.raltalor.purple.android.installreferrer;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidInstallReferrerServiceFactory implements Factory<AndroidInstallReferrerService> {

    private final Provider<Application> application;

    public AndroidInstallReferrerServiceFactory(Provider<Application> applicationProvider) {
        this.application = applicationProvider;
    }

    public static AndroidInstallReferrerServiceFactory create(
        Provider<Application> applicationProvider) {
        return new AndroidInstallReferrerServiceFactory(applicationProvider);
    }

    public static AndroidInstallReferrerService newInstance(Application application) {
        return new AndroidInstallReferrerService(application);
    }

    @Override
    public AndroidInstallReferrerService get() {
        // Nothing is cached here, so two get() calls give two distinct service objects.
        return newInstance(application.get());
    }
}
