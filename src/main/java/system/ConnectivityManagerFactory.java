/*
 * Provides the system ConnectivityManager by looking it up on the injected Context. get() reads
 * the context provider each time, and newInstance does the lookup.
 */
package system;

import android.content.Context;
import android.net.ConnectivityManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for ConnectivityManager (a binding of the app component).
 */
public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public ConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return newInstance(contextProvider.get());
  }

  public static ConnectivityManagerFactory create(Provider<Context> contextProvider) {
    return new ConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager newInstance(Context context) {
    // getSystemService with a service name returns a plain Object, hence the cast; the lookup uses
    // whatever Context the provider gives.
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }
}
