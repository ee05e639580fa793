/*
 * Creates a Retrofit instance on demand: get resolves the OkHttpClient and the base HttpUrl from
 * their providers and passes them to provideRetrofit, which delegates to AppModule and rejects a
 * null result.
 */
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
  /**
   * Each get call asks this provider for a client; whether the same client comes back is up to the
   * provider.
   */
  private final Provider<OkHttpClient> clientProvider;

  /**
   * The base URL arrives as an already parsed HttpUrl.
   */
  private final Provider<HttpUrl> baseUrlProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider) {
    this.clientProvider = clientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider) {
    return new RetrofitFactory(clientProvider, baseUrlProvider);
  }

  /**
   * The client comes first and the baseUrl second, matching AppModule.provideRetrofit.
   */
  public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl baseUrl) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRetrofit(client, baseUrl));
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(clientProvider.get(), baseUrlProvider.get());
  }
}
