/*
 * Turns a ConsentManagementPlatformFactory from the cmp package into the ConsentManagementPlatform
 * the graph asks for: get pulls that factory from its provider and passes it to
 * AppModule.provideConsentManagementPlatform, whose result is null-checked.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConsentManagementPlatformFactory2 implements Factory<ConsentManagementPlatform> {
    /**
     * Holds a Provider of the cmp-package factory, not the platform itself, so the factory object
     * is looked up again on each get.
     */
    private final Provider<ConsentManagementPlatformFactory> factoryProvider;
    public ConsentManagementPlatformFactory2(final Provider<ConsentManagementPlatformFactory> provider) {
        this.factoryProvider = provider;
    }
    public static ConsentManagementPlatformFactory2 create(final Provider<ConsentManagementPlatformFactory> provider) {
        return new ConsentManagementPlatformFactory2(provider);
    }
    public static ConsentManagementPlatform newInstance(final ConsentManagementPlatformFactory consentManagementPlatformFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideConsentManagementPlatform(consentManagementPlatformFactory));
    }
    @Override
    public ConsentManagementPlatform get() {
        return newInstance(factoryProvider.get());
    }
}
