package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;
import network.PurpleManagerRequestUrlBuilder;

/**
 * Supplies okhttp3.u_2 from AppModule.provideNetworkInterceptor, built around the request URL
 * builder.
 */
public final class NetworkClientFactory implements Factory<okhttp3.u_2> {
    private final Provider<PurpleManagerRequestUrlBuilder> requestUrlBuilderProvider;
    public NetworkClientFactory(final Provider<PurpleManagerRequestUrlBuilder> provider) {
        this.requestUrlBuilderProvider = provider;
    }
    public static NetworkClientFactory create(final Provider<PurpleManagerRequestUrlBuilder> provider) {
        return new NetworkClientFactory(provider);
    }
    public static okhttp3.u_2 newInstance(final PurpleManagerRequestUrlBuilder purpleManagerRequestUrlBuilder) {
        return Preconditions.e(AppModule.provideNetworkInterceptor(purpleManagerRequestUrlBuilder));
    }
    @Override
    public okhttp3.u_2 get() {
        return newInstance(requestUrlBuilderProvider.get());
    }
}
