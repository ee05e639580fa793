/*
 * Builds a PurpleUserManager for Dagger from a single PersistentDataService provider. The
 * constructor and create only store the provider; each get() resolves it and passes the service to
 * newInstance, which constructs a new manager every time.
 */
package com.raltalor.purple.android.entitlement;

import persistence.PersistentDataService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurpleUserManagerFactory implements Factory<PurpleUserManager> {
    private final Provider<PersistentDataService> persistentDataService;

    public PurpleUserManagerFactory(Provider<PersistentDataService> persistentDataServiceProvider) {
        this.persistentDataService = persistentDataServiceProvider;
    }

    public static PurpleUserManagerFactory create(
        Provider<PersistentDataService> persistentDataServiceProvider) {
        return new PurpleUserManagerFactory(persistentDataServiceProvider);
    }

    public static PurpleUserManager newInstance(PersistentDataService persistentDataService) {
        return new PurpleUserManager(persistentDataService);
    }

    @Override
    public PurpleUserManager get() {
        // The provider is resolved here rather than at construction, so the service is fetched at
        // the moment a manager is requested.
        return newInstance(persistentDataService.get());
    }
}
