/*
 * Hands the interceptor the provider itself instead of a resolved entitlement manager.
 */
package issuecontent;

import com.raltalor.purple.android.entitlement.EntitlementAuthorizationHeaderInterceptor;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Interceptor;

/**
 * Factory for the entitlement authorization interceptor; it reads the entitlement manager only when a request is made.
 */
public final class EntitlementInterceptorFactory implements Factory<Interceptor> {
  private final Provider<EntitlementManager> entitlementManagerProvider;

  public EntitlementInterceptorFactory(Provider<EntitlementManager> entitlementManagerProvider) {
    this.entitlementManagerProvider = entitlementManagerProvider;
  }

  @Override
  public Interceptor get() {
    // Because entitlementManagerProvider is passed unresolved, building the interceptor never
    // creates the entitlement manager. Each get returns a new interceptor.
    return newInstance(entitlementManagerProvider);
  }

  public static EntitlementInterceptorFactory create(Provider<EntitlementManager> entitlementManagerProvider) {
    return new EntitlementInterceptorFactory(entitlementManagerProvider);
  }

  /**
   * Unlike the other newInstance methods here, this one takes a Provider, so a caller wiring it by
   * hand must pass a Provider too.
   */
  public static Interceptor newInstance(Provider<EntitlementManager> entitlementManagerProvider) {
    return new EntitlementAuthorizationHeaderInterceptor(entitlementManagerProvider);
  }
}
