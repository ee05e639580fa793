/*
 * Supplies ActionUrlManager instances for injection. get() pulls an Application, an
 * ActionUrlMapper and a CoroutineScope from its three providers and hands them to
 * AppModule.provideActionUrlManager, which builds a new PurpleActionUrlManager. The static
 * provideActionUrlManager wraps that call in a null check, so a null result fails with an
 * exception at injection time rather than later in a consumer.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;

import kotlinx.coroutines.CoroutineScope;

public final class ActionUrlManagerFactory implements Factory<ActionUrlManager> {

    private final Provider<Application> applicationProvider;

    private final Provider<ActionUrlMapper> mapperProvider;

    private final Provider<CoroutineScope> scopeProvider;

    public ActionUrlManagerFactory(Provider<Application> applicationProvider, Provider<ActionUrlMapper> mapperProvider, Provider<CoroutineScope> scopeProvider) {
        this.applicationProvider = applicationProvider;
        this.mapperProvider = mapperProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ActionUrlManagerFactory create(Provider<Application> applicationProvider, Provider<ActionUrlMapper> mapperProvider, Provider<CoroutineScope> scopeProvider) {
        return new ActionUrlManagerFactory(applicationProvider, mapperProvider, scopeProvider);
    }

    public static ActionUrlManager provideActionUrlManager(Application application, ActionUrlMapper mapper, CoroutineScope coroutineScope) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideActionUrlManager(application, mapper, coroutineScope));
    }

    @Override
    public ActionUrlManager get() {
        // Each call resolves all three providers afresh; whether the mapper or scope is shared
        // between managers depends on the providers passed in, not on this class.
        return provideActionUrlManager(applicationProvider.get(), mapperProvider.get(), scopeProvider.get());
    }

}
