/*
 * Resolves the Application from its provider on each get and hands it to the module method.
 * newInstance does the same for a caller that already holds the Application, and both fail with
 * NullPointerException when the module returns null.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.content.storage.StorageManager;

/**
 * Supplies the StorageManager built from the Application through AppModule.provideContentStorage.
 */
public final class ApplicationServiceFactory implements Factory<StorageManager> {
    private final Provider<Application> applicationProvider;
    public ApplicationServiceFactory(final Provider<Application> provider) {
        this.applicationProvider = provider;
    }
    public static ApplicationServiceFactory create(final Provider<Application> provider) {
        return new ApplicationServiceFactory(provider);
    }
    public static StorageManager newInstance(final Application application) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideContentStorage(application));
    }
    @Override
    public StorageManager get() {
        // No StorageManager is kept in this factory, so each call goes back to the module.
        return newInstance(applicationProvider.get());
    }
}
