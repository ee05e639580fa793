/*
 * Supplies an ErrorReporter built by passing the RuntimeConfig from its provider to
 * AppModule.provideErrorReporter on each get. Nothing is cached, and a null from the module raises
 * NullPointerException.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.raltalor.purple.android.config.RuntimeConfig;

import errors.ErrorReporter;

public final class TrackingServiceFactory implements Factory<ErrorReporter> {
    private final Provider<RuntimeConfig> runtimeConfigProvider;
    public TrackingServiceFactory(final Provider<RuntimeConfig> provider) {
        this.runtimeConfigProvider = provider;
    }
    public static TrackingServiceFactory create( final Provider<RuntimeConfig> provider) {
        return new TrackingServiceFactory(provider);
    }

    /**
     * The reporter depends on the runtime config alone.
     */
    public static ErrorReporter newInstance(final RuntimeConfig runtimeConfig) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideErrorReporter(runtimeConfig));
    }

    @Override
    public ErrorReporter get() {
        return newInstance(runtimeConfigProvider.get());
    }
}
