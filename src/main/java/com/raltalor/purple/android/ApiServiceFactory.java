/*
 * Exposes AppStatusApi for injection by resolving a Retrofit and letting Retrofit create an
 * implementation of the interface, with a null check on the result.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import appstatus.AppStatusApi;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<AppStatusApi> {

    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(retrofitProvider);
    }

    public static AppStatusApi provideAppStatusApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideAppStatusApi(retrofit));
    }

    @Override
    public AppStatusApi get() {
        // The API takes the base URL, HTTP client and Gson converter of whatever Retrofit the
        // provider yields.
        return provideAppStatusApi(retrofitProvider.get());
    }

}
