/*
 * Adapts the factory interface to EntitlementLoginViewModel_Factory. create passes the login mode
 * through and returns a new view model on every call.
 */
package com.raltalor.purple.android.ui.entitlement;

import com.raltalor.purple.android.entitlement.LoginMode;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The EntitlementLoginViewModelFactory the component hands out: each call creates a new view model
 * through EntitlementLoginViewModel_Factory.
 */
public final class EntitlementLoginViewModelFactory_Impl implements EntitlementLoginViewModelFactory {
    private final EntitlementLoginViewModel_Factory delegateFactory;

    /**
     * Package-private, so outside code gets it through createFactoryProvider.
     */
    EntitlementLoginViewModelFactory_Impl(EntitlementLoginViewModel_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public EntitlementLoginViewModel create(LoginMode loginMode) {
        return delegateFactory.get(loginMode);
    }

    public static Provider<EntitlementLoginViewModelFactory> createFactoryProvider(
        EntitlementLoginViewModel_Factory delegateFactory
    ) {
        // InstanceFactory holds this one adapter, so every get on the provider yields the same
        // factory object.
        return InstanceFactory.create(new EntitlementLoginViewModelFactory_Impl(delegateFactory));
    }
}
