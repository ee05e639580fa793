/*
 * Reads the RuntimeConfig from its provider on every get and passes it to the module, so the
 * resulting URL is built from whatever config that provider returns at the time, and a null URL
 * from the module raises NullPointerException.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.RuntimeConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for okhttp3.HttpUrl, built from the runtime config through AppModule.provideHttpUrl.
 */
public final class HttpClientFactory implements Factory<okhttp3.HttpUrl> {
    /**
     * The URL is derived from this config alone.
     */
    private final Provider<RuntimeConfig> runtimeConfigProvider;
    public HttpClientFactory(final Provider<RuntimeConfig> provider) {
        this.runtimeConfigProvider = provider;
    }
    public static HttpClientFactory create(final Provider<RuntimeConfig> provider) {
        return new HttpClientFactory(provider);
    }
    public static okhttp3.HttpUrl newInstance(final RuntimeConfig runtimeConfig) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideHttpUrl(runtimeConfig));
    }
    @Override
    public okhttp3.HttpUrl get() {
        return newInstance(runtimeConfigProvider.get());
    }
}
