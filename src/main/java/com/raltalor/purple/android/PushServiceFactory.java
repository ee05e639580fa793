/*
 * On each get the Retrofit instance comes from its provider and goes to the module, which returns
 * the API. The factory caches neither, and a null API from the module throws NullPointerException.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.raltalor.purple.android.push.PushRegistrationAPI;

/**
 * Supplies the PushRegistrationAPI, created from a retrofit2.Retrofit through
 * AppModule.provideRemotePushApi.
 */
public final class PushServiceFactory implements Factory<PushRegistrationAPI> {
    private final Provider<retrofit2.Retrofit> retrofitProvider;
    public PushServiceFactory(final Provider<retrofit2.Retrofit> provider) {
        this.retrofitProvider = provider;
    }
    public static PushServiceFactory create(final Provider<retrofit2.Retrofit> provider) {
        return new PushServiceFactory(provider);
    }

    /**
     * The static form lets code holding a Retrofit build the API without a provider.
     */
    public static PushRegistrationAPI newInstance(final retrofit2.Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideRemotePushApi(retrofit));
    }

    @Override
    public PushRegistrationAPI get() {
        return newInstance(retrofitProvider.get());
    }
}
