package app.issuecontent;

import javax.inject.Provider;
import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class CacheFactory implements Factory<Interceptor> {
  private final Provider<Application> applicationProvider;

  public CacheFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Interceptor get() {
    return newInstance(applicationProvider.get());
  }

  public static CacheFactory create(Provider<Application> applicationProvider) {
    return new CacheFactory(applicationProvider);
  }

  public static Interceptor newInstance(Application application) {
    // The cache is built from the Application; Preconditions.checkNotNullFromProvides turns a null result into a failure
    // at injection time.
    return Preconditions.checkNotNullFromProvides(KioskProviders.provideCache(application));
  }
}
