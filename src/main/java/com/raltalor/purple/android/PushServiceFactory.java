package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;

import com.raltalor.purple.android.push.PushRegistrationAPI;

/**
 * Supplies the PushRegistrationAPI, created from a retrofit2.w_2 through
 * AppModule.provideRemotePushApi.
 */
public final class PushServiceFactory implements Factory<PushRegistrationAPI> {
    private final Provider<retrofit2.w_2> retrofitProvider;
    public PushServiceFactory(final Provider<retrofit2.w_2> provider) {
        this.retrofitProvider = provider;
    }
    public static PushServiceFactory create(final Provider<retrofit2.w_2> provider) {
        return new PushServiceFactory(provider);
    }

    public static PushRegistrationAPI newInstance(final retrofit2.w_2 retrofit) {
        return Preconditions.e(AppModule.provideRemotePushApi(retrofit));
    }

    @Override
    public PushRegistrationAPI get() {
        return newInstance(retrofitProvider.get());
    }
}
