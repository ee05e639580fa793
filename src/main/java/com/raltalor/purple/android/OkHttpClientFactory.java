package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Factory for okhttp3.u_2, built by AppModule.provideHeaderInterceptor from the Application.
 */
public final class OkHttpClientFactory implements Factory<okhttp3.u_2> {
  private final Provider<Application> applicationProvider;

  public OkHttpClientFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static OkHttpClientFactory create(Provider<Application> applicationProvider) {
    return new OkHttpClientFactory(applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application.
   */
  public static okhttp3.u_2 provideOkHttpClient(Application application) {
    return Preconditions.e(AppModule.provideHeaderInterceptor(application));
  }

  @Override
  public okhttp3.u_2 get() {
    return provideOkHttpClient(applicationProvider.get());
  }
}
