/*
 * Supplies ActionUrlMapper instances. get() resolves a ResourceStore, an ErrorReporter and a
 * DispatcherProvider from its providers and passes them, in that order, to
 * AppModule.provideActionUrlMapper, which constructs a new mapper from them. The static helper
 * checks the returned value for null before handing it out.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dispatchers.DispatcherProvider;
import errors.ErrorReporter;
import javax.inject.Provider;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;
import com.raltalor.purple.android.resources.ResourceStore;

public final class ActionUrlMapperFactory implements Factory<ActionUrlMapper> {

    private final Provider<ResourceStore> resourcesProvider;

    private final Provider<ErrorReporter> errorReporterProvider;

    /**
     * A provider whose value is itself a DispatcherProvider; it is resolved only when get() runs,
     * not when the factory is built.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;

    public ActionUrlMapperFactory(
            Provider<ResourceStore> resourcesProvider,
            Provider<ErrorReporter> errorReporterProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        this.resourcesProvider = resourcesProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
    }

    public static ActionUrlMapperFactory create(
            Provider<ResourceStore> resourcesProvider,
            Provider<ErrorReporter> errorReporterProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        return new ActionUrlMapperFactory(resourcesProvider, errorReporterProvider, dispatcherProviderProvider);
    }

    public static ActionUrlMapper provideActionUrlMapper(
            ResourceStore resources,
            ErrorReporter errorReporter,
            DispatcherProvider dispatcherProviderProvider
    ) {
        // checkNotNullFromProvides throws a NullPointerException if the module method ever returns
        // null, so every caller receives a non-null mapper.
        return Preconditions.checkNotNullFromProvides(AppModule.provideActionUrlMapper(resources, errorReporter, dispatcherProviderProvider));
    }

    @Override
    public ActionUrlMapper get() {
        return provideActionUrlMapper(resourcesProvider.get(), errorReporterProvider.get(), dispatcherProviderProvider.get());
    }

}
