/*
 * Produces a Retrofit instance by resolving its two providers and passing both values to
 * KioskProviders.provideRetrofit. newInstance wraps that result in Preconditions.e before
 * returning it.
 */
package app.issuecontent;

import inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.t_2;
import okhttp3.x_2;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<x_2> clientProvider;

  private final Provider<t_2> urlProvider;

  public RetrofitFactory(Provider<x_2> clientProvider, Provider<t_2> urlProvider) {
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public Retrofit get() {
    // The client provider is resolved before the url provider, matching the parameter order of
    // newInstance.
    return newInstance(clientProvider.get(), urlProvider.get());
  }

  public static RetrofitFactory create(Provider<x_2> clientProvider,
      Provider<t_2> urlProvider) {
    return new RetrofitFactory(clientProvider, urlProvider);
  }

  public static Retrofit newInstance(x_2 client, t_2 url) {
    return Preconditions.e(KioskProviders.provideRetrofit(client, url));
  }
}
