/*
 * Builds EntitlementLoginViewModels from three service providers, kept for the factory's lifetime,
 * plus a login mode given on each call. get reads each provider once per call and hands the
 * results to newInstance, the only place here that calls the view model constructor. create is a
 * static alternative to the public constructor.
 */
package com.raltalor.purple.android.ui.entitlement;

import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.KioskManager;

import javax.inject.Provider;

import kioskconfig.KioskConfigurationManager;

/**
 * Creates EntitlementLoginViewModels: the services come from the component, the login mode from
 * the caller (see EntitlementLoginViewModelFactory_Impl).
 */
public final class EntitlementLoginViewModel_Factory {
    /**
     * Providers rather than instances, so no service is obtained until a view model is built.
     */
    private final Provider<KioskConfigurationManager> kioskConfigurationManagerProvider;

    private final Provider<KioskManager> kioskManagerProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    public EntitlementLoginViewModel_Factory(
        Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
        Provider<KioskManager> kioskManagerProvider,
        Provider<EntitlementManager> entitlementManagerProvider
    ) {
        this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
        this.kioskManagerProvider = kioskManagerProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
    }

    /**
     * Asks the providers again on every call, so whether two view models share a service depends
     * on how the providers are scoped, not on this factory.
     */
    public EntitlementLoginViewModel get(LoginMode loginMode) {
        return newInstance(kioskConfigurationManagerProvider.get(), kioskManagerProvider.get(),
                entitlementManagerProvider.get(), loginMode);
    }

    public static EntitlementLoginViewModel_Factory create(
        Provider<KioskConfigurationManager> kioskConfigurationManagerProvider,
        Provider<KioskManager> kioskManagerProvider,
        Provider<EntitlementManager> entitlementManagerProvider
    ) {
        return new EntitlementLoginViewModel_Factory(kioskConfigurationManagerProvider, kioskManagerProvider,
                entitlementManagerProvider);
    }

    /**
     * Passes arguments in the Kotlin constructor's positional order, so reordering those
     * parameters requires the same change here.
     */
    public static EntitlementLoginViewModel newInstance(
        KioskConfigurationManager kioskConfigurationManager,
        KioskManager kioskManager,
        EntitlementManager entitlementManager,
        LoginMode loginMode
    ) {
        return new EntitlementLoginViewModel(kioskConfigurationManager, kioskManager, entitlementManager, loginMode);
    }
}
