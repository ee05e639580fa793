package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Factory for retrofit2.w_2, built from okhttp3.x_2 and okhttp3.t_2.
 */
public final class RetrofitFactory implements Factory<retrofit2.w_2> {
  private final Provider<okhttp3.x_2> clientProvider;

  private final Provider<okhttp3.t_2> converterProvider;

  public RetrofitFactory(Provider<okhttp3.x_2> clientProvider,
      Provider<okhttp3.t_2> converterProvider) {
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static RetrofitFactory create(Provider<okhttp3.x_2> clientProvider,
      Provider<okhttp3.t_2> converterProvider) {
    return new RetrofitFactory(clientProvider, converterProvider);
  }

  /**
   * The client comes first and the converter second, matching AppModule.provideRetrofit.
   */
  public static retrofit2.w_2 provideRetrofit(okhttp3.x_2 client, okhttp3.t_2 converter) {
    return Preconditions.e(AppModule.provideRetrofit(client, converter));
  }

  @Override
  public retrofit2.w_2 get() {
    // Both providers are asked again on every call.
    return provideRetrofit(clientProvider.get(), converterProvider.get());
  }
}
