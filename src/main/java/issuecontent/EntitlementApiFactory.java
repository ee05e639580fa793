/*
 * Turns the Retrofit instance into an EntitlementApi implementation through Retrofit.create.
 */
package issuecontent;

import com.raltalor.purple.android.entitlement.EntitlementApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory for EntitlementApi (a binding of the app component).
 */
public final class EntitlementApiFactory implements Factory<EntitlementApi> {
  private final Provider<Retrofit> retrofitProvider;

  public EntitlementApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EntitlementApi get() {
    return newInstance(retrofitProvider.get());
  }

  public static EntitlementApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new EntitlementApiFactory(retrofitProvider);
  }

  /**
   * Retrofit builds a proxy whose methods make the HTTP calls described by the interface's
   * annotations, using the Retrofit instance's base URL and converters. Each call returns a new
   * proxy.
   */
  public static EntitlementApi newInstance(Retrofit retrofit) {
    return retrofit.create(EntitlementApi.class);
  }
}
