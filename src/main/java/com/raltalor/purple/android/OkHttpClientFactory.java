/*
 * Produces an OkHttpClient by handing a RuntimeConfig, a set of interceptors and an
 * HttpLoggingInterceptor to AppModule.provideHttpClient; get fetches all three from providers each
 * time it runs.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.RuntimeConfig;
import dagger.internal.Factory;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Factory for the app's one OkHttpClient (AppModule.provideHttpClient).
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<RuntimeConfig> configProvider;

  /**
   * The interceptors arrive together as one Set from a single provider, not one provider per
   * interceptor.
   */
  private final Provider<Set<Interceptor>> interceptorsProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(Provider<RuntimeConfig> configProvider, Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.configProvider = configProvider;
    this.interceptorsProvider = interceptorsProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right: config first, then the interceptor set, then the
    // logging interceptor.
    return newInstance(configProvider.get(), interceptorsProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(Provider<RuntimeConfig> configProvider, Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(configProvider, interceptorsProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient newInstance(RuntimeConfig config, Set<Interceptor> interceptors, HttpLoggingInterceptor loggingInterceptor) {
    // The AppModule result is returned as is, without a checkNotNullFromProvides check.
    return AppModule.provideHttpClient(config, interceptors, loggingInterceptor);
  }
}
