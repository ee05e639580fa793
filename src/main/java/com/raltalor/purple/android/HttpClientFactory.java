package com.raltalor.purple.android;

import com.raltalor.purple.android.config.RuntimeConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Factory for okhttp3.t_2, built from the runtime config through AppModule.provideHttpUrl.
 */
public final class HttpClientFactory implements Factory<okhttp3.t_2> {
    private final Provider<RuntimeConfig> runtimeConfigProvider;
    public HttpClientFactory(final Provider<RuntimeConfig> provider) {
        this.runtimeConfigProvider = provider;
    }
    public static HttpClientFactory create(final Provider<RuntimeConfig> provider) {
        return new HttpClientFactory(provider);
    }
    public static okhttp3.t_2 newInstance(final RuntimeConfig runtimeConfig) {
        return Preconditions.e(AppModule.provideHttpUrl(runtimeConfig));
    }
    @Override
    public okhttp3.t_2 get() {
        return newInstance(runtimeConfigProvider.get());
    }
}
