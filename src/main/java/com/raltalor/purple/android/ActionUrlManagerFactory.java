package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import injection.InstanceProvider;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;

import kotlinx.coroutines.CoroutineScope;

/**
 * Factory for the action URL manager. It resolves all three dependencies on every call to get and
 * builds a new manager each time.
 */
public final class ActionUrlManagerFactory implements Factory<ActionUrlManager> {

    private final InstanceProvider<Application> applicationProvider;

    private final InstanceProvider<ActionUrlMapper> mapperProvider;

    private final InstanceProvider<CoroutineScope> scopeProvider;

    public ActionUrlManagerFactory(InstanceProvider<Application> applicationProvider, InstanceProvider<ActionUrlMapper> mapperProvider, InstanceProvider<CoroutineScope> scopeProvider) {
        this.applicationProvider = applicationProvider;
        this.mapperProvider = mapperProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ActionUrlManagerFactory create(InstanceProvider<Application> applicationProvider, InstanceProvider<ActionUrlMapper> mapperProvider, InstanceProvider<CoroutineScope> scopeProvider) {
        return new ActionUrlManagerFactory(applicationProvider, mapperProvider, scopeProvider);
    }

    public static ActionUrlManager provideActionUrlManager(Application application, ActionUrlMapper mapper, CoroutineScope coroutineScope) {
        // Rejects a null from the module so the graph never holds a missing manager.
        return Preconditions.e(AppModule.provideActionUrlManager(application, mapper, coroutineScope));
    }

    @Override
    public ActionUrlManager get() {
        return provideActionUrlManager(applicationProvider.get(), mapperProvider.get(), scopeProvider.get());
    }

}
