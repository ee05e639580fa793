package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dispatch.DispatcherProvider;
import error.ErrorReporter;
import injection.InstanceProvider;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;
import com.raltalor.purple.android.resources.ResourceStore;

/**
 * Factory for the action URL mapper. Resources, error reporter and dispatchers are fetched on each
 * call, so whether they are shared depends on how each provider scopes them.
 */
public final class ActionUrlMapperFactory implements Factory<ActionUrlMapper> {

    private final InstanceProvider<ResourceStore> resourcesProvider;

    private final InstanceProvider<ErrorReporter> errorReporterProvider;

    private final InstanceProvider<DispatcherProvider> coreProvider;

    public ActionUrlMapperFactory(
            InstanceProvider<ResourceStore> resourcesProvider,
            InstanceProvider<ErrorReporter> errorReporterProvider,
            InstanceProvider<DispatcherProvider> coreProvider
    ) {
        this.resourcesProvider = resourcesProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.coreProvider = coreProvider;
    }

    public static ActionUrlMapperFactory create(
            InstanceProvider<ResourceStore> resourcesProvider,
            InstanceProvider<ErrorReporter> errorReporterProvider,
            InstanceProvider<DispatcherProvider> coreProvider
    ) {
        return new ActionUrlMapperFactory(resourcesProvider, errorReporterProvider, coreProvider);
    }

    public static ActionUrlMapper provideActionUrlMapper(
            ResourceStore resources,
            ErrorReporter errorReporter,
            DispatcherProvider coreProvider
    ) {
        // Null results are refused here rather than handed to consumers.
        return Preconditions.e(AppModule.provideActionUrlMapper(resources, errorReporter, coreProvider));
    }

    @Override
    public ActionUrlMapper get() {
        return provideActionUrlMapper(resourcesProvider.get(), errorReporterProvider.get(), coreProvider.get());
    }

}
