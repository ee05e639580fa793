/*
 * Dagger factory for the header interceptor: get reads the Application from its provider and
 * passes it to the static method, which asks AppModule for the interceptor each time.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for okhttp3.Interceptor, built by AppModule.provideHeaderInterceptor from the Application.
 */
public final class ApplicationInterceptorFactory implements Factory<okhttp3.Interceptor> {
  private final Provider<Application> applicationProvider;

  public ApplicationInterceptorFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationInterceptorFactory create(Provider<Application> applicationProvider) {
    return new ApplicationInterceptorFactory(applicationProvider);
  }

  /**
   * Static form for callers that already hold the Application.
   */
  public static okhttp3.Interceptor provideOkHttpClient(Application application) {
    // checkNotNullFromProvides throws a NullPointerException if provideHeaderInterceptor returns
    // null, so this factory never hands out a null interceptor.
    return Preconditions.checkNotNullFromProvides(AppModule.provideHeaderInterceptor(application));
  }

  @Override
  public okhttp3.Interceptor get() {
    return provideOkHttpClient(applicationProvider.get());
  }
}
