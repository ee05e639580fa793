package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Factory for Retrofit, built from OkHttpClient and HttpUrl.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpUrl> converterProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> converterProvider) {
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> converterProvider) {
    return new RetrofitFactory(clientProvider, converterProvider);
  }

  /**
   * The client comes first and the converter second, matching AppModule.provideRetrofit.
   */
  public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl converter) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRetrofit(client, converter));
  }

  @Override
  public Retrofit get() {
    // Both providers are asked again on every call.
    return provideRetrofit(clientProvider.get(), converterProvider.get());
  }
}
