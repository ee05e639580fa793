/*
 * Supplies a DispatcherProvider by calling createConfig on the AppScopeFactory it holds each time
 * get runs, and checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;

public final class AppDependencyFactory implements Factory<DispatcherProvider> {
    /**
     * The module object is held directly, not through a Provider, so every get call reaches the
     * same AppScopeFactory and nothing else is kept.
     */
    private final AppScopeFactory appScopeFactory;
    public AppDependencyFactory(final AppScopeFactory appScopeFactory) {
        this.appScopeFactory = appScopeFactory;
    }
    public static AppDependencyFactory create(AppScopeFactory appScopeFactory) {
        return new AppDependencyFactory(appScopeFactory);
    }
    public static DispatcherProvider newInstance(AppScopeFactory appScopeFactory) {
        return Preconditions.checkNotNullFromProvides(appScopeFactory.createConfig());
    }
    @Override
    public DispatcherProvider get() {
        return newInstance(appScopeFactory);
    }
}
