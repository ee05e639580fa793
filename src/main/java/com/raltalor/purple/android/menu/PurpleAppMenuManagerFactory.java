/*
 * Builds PurpleAppMenuManager instances for Dagger from seven providers: the Application, resource
 * store, action URL manager, roles store, a Simple XML Serializer, error reporter and dispatcher
 * provider. The constructor and the static create only capture the providers. get() resolves them
 * all and forwards the values to newInstance, which constructs a fresh manager on each call. The
 * same seven-argument order runs through every member and must match PurpleAppMenuManager's
 * constructor.
 */
package com.raltalor.purple.android.menu;

import android.app.Application;

import dispatchers.DispatcherProvider;
import errors.ErrorReporter;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.entitlement.RolesStore;
import com.raltalor.purple.android.resources.ResourceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.simpleframework.xml.Serializer;

public final class PurpleAppMenuManagerFactory implements Factory<PurpleAppMenuManager> {
    private final Provider<Application> application;

    private final Provider<ResourceStore> resourceStore;

    private final Provider<ActionUrlManager> actionUrlManager;

    private final Provider<RolesStore> rolesStore;

    private final Provider<Serializer> serializer;

    private final Provider<ErrorReporter> errorReporter;

    /**
     * Wraps a DispatcherProvider dependency in a javax.inject Provider, which is why the
     * constructor parameter name repeats "Provider"; get() on it yields the DispatcherProvider
     * object itself.
     */
    private final Provider<DispatcherProvider> dispatcherProvider;

    public PurpleAppMenuManagerFactory(
        Provider<Application> applicationProvider,
        Provider<ResourceStore> resourceStoreProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<RolesStore> rolesStoreProvider,
        Provider<Serializer> serializerProvider,
        Provider<ErrorReporter> errorReporterProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        this.application = applicationProvider;
        this.resourceStore = resourceStoreProvider;
        this.actionUrlManager = actionUrlManagerProvider;
        this.rolesStore = rolesStoreProvider;
        this.serializer = serializerProvider;
        this.errorReporter = errorReporterProvider;
        this.dispatcherProvider = dispatcherProviderProvider;
    }

    /**
     * Same effect as the constructor; it forwards the seven providers unchanged and in the same
     * order.
     */
    public static PurpleAppMenuManagerFactory create(
        Provider<Application> applicationProvider,
        Provider<ResourceStore> resourceStoreProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<RolesStore> rolesStoreProvider,
        Provider<Serializer> serializerProvider,
        Provider<ErrorReporter> errorReporterProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider
    ) {
        return new PurpleAppMenuManagerFactory(
            applicationProvider,
            resourceStoreProvider,
            actionUrlManagerProvider,
            rolesStoreProvider,
            serializerProvider,
            errorReporterProvider,
            dispatcherProviderProvider
        );
    }

    /**
     * Usable without Dagger: it takes dependencies that are already resolved and does not touch
     * the stored providers.
     */
    public static PurpleAppMenuManager newInstance(
        Application application,
        ResourceStore resourceStore,
        ActionUrlManager actionUrlManager,
        RolesStore rolesStore,
        Serializer serializer,
        ErrorReporter errorReporter,
        DispatcherProvider dispatcherProvider
    ) {
        return new PurpleAppMenuManager(
            application,
            resourceStore,
            actionUrlManager,
            rolesStore,
            serializer,
            errorReporter,
            dispatcherProvider
        );
    }

    @Override
    public PurpleAppMenuManager get() {
        // Every provider is resolved in parameter order on each call. An exception from any of
        // them aborts the call before the manager's constructor runs.
        return newInstance(
            application.get(),
            resourceStore.get(),
            actionUrlManager.get(),
            rolesStore.get(),
            serializer.get(),
            errorReporter.get(),
            dispatcherProvider.get()
        );
    }
}
