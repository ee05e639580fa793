/*
 * Supplies a CoroutineScope by calling createScope on the held AppScopeFactory each time get runs.
 * Nothing is cached here, so whether callers share one scope depends on createScope and on how
 * this factory is scoped, and a null scope raises NullPointerException.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    private final AppScopeFactory appScopeFactory;
    public CoroutineScopeFactory(final AppScopeFactory appScopeFactory) {
        this.appScopeFactory = appScopeFactory;
    }
    public static CoroutineScopeFactory create(final AppScopeFactory appScopeFactory) {
        return new CoroutineScopeFactory(appScopeFactory);
    }
    public static CoroutineScope newInstance(final AppScopeFactory appScopeFactory) {
        return Preconditions.checkNotNullFromProvides(appScopeFactory.createScope());
    }
    @Override
    public CoroutineScope get() {
        return newInstance(appScopeFactory);
    }
}
