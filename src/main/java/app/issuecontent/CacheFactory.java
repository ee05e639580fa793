package app.issuecontent;

import inject.Provider;
import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.u_2;

public final class CacheFactory implements Factory<u_2> {
  private final Provider<Application> applicationProvider;

  public CacheFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public u_2 get() {
    return newInstance(applicationProvider.get());
  }

  public static CacheFactory create(Provider<Application> applicationProvider) {
    return new CacheFactory(applicationProvider);
  }

  public static u_2 newInstance(Application application) {
    // The cache is built from the Application; Preconditions.e turns a null result into a failure
    // at injection time.
    return Preconditions.e(KioskProviders.provideCache(application));
  }
}
