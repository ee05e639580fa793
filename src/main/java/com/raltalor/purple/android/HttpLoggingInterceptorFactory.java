/*
 * Supplies the HTTP logging interceptor by handing the current RuntimeConfig to
 * AppModule.provideLoggingInterceptor. The instance method get and the static newInstance both go
 * through that one call.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.RuntimeConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Factory for HttpLoggingInterceptor (a binding of the app component).
 */
public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final Provider<RuntimeConfig> configProvider;

  public HttpLoggingInterceptorFactory(Provider<RuntimeConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Each call fetches the config from the provider again. Nothing is cached here, so any reuse
    // depends on the provider and the module.
    return newInstance(configProvider.get());
  }

  public static HttpLoggingInterceptorFactory create(Provider<RuntimeConfig> configProvider) {
    return new HttpLoggingInterceptorFactory(configProvider);
  }

  public static HttpLoggingInterceptor newInstance(RuntimeConfig config) {
    return AppModule.provideLoggingInterceptor(config);
  }
}
