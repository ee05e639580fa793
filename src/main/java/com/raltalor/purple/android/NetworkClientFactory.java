/*
 * Each get takes the URL builder from its provider and asks the module for an okhttp3.Interceptor
 * built around it. This class keeps no interceptor between calls, and a null from the module ends
 * in NullPointerException.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import request.PurpleManagerRequestUrlBuilder;

/**
 * Supplies okhttp3.Interceptor from AppModule.provideNetworkInterceptor, built around the request URL
 * builder.
 */
public final class NetworkClientFactory implements Factory<okhttp3.Interceptor> {
    private final Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider;
    public NetworkClientFactory(final Provider<PurpleManagerRequestUrlBuilder> provider) {
        this.requestUrlBuilderProvider = provider;
    }
    public static NetworkClientFactory create(final Provider<PurpleManagerRequestUrlBuilder> provider) {
        return new NetworkClientFactory(provider);
    }
    /**
     * Callers that already have the URL builder can call this to get the same null-checked
     * interceptor without going through the provider.
     */
    public static okhttp3.Interceptor newInstance(final PurpleManagerRequestUrlBuilder purpleManagerRequestUrlBuilder) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideNetworkInterceptor(purpleManagerRequestUrlBuilder));
    }
    @Override
    public okhttp3.Interceptor get() {
        return newInstance(requestUrlBuilderProvider.get());
    }
}
