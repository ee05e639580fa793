/*
 * Supplies the BillingService to the injection graph by calling PurplePurchaseModule's
 * provideBillingService. get() takes the Application and the ConnectivityService from their
 * providers at call time and passes them, with the module, to newInstance, which also checks the
 * result. create only wraps the three inputs. Nothing is cached here, so every get() calls the
 * module again.
 */
package purchases;

import android.app.Application;
import billing.BillingService;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BillingServiceFactory implements Factory<BillingService> {
  private final PurplePurchaseModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  public BillingServiceFactory(PurplePurchaseModule module, Provider<Application> applicationProvider, Provider<ConnectivityService> connectivityServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
  }

  @Override
  public BillingService get() {
    return newInstance(module, applicationProvider.get(), connectivityServiceProvider.get());
  }

  public static BillingServiceFactory create(PurplePurchaseModule module, Provider<Application> applicationProvider, Provider<ConnectivityService> connectivityServiceProvider) {
    return new BillingServiceFactory(module, applicationProvider, connectivityServiceProvider);
  }

  public static BillingService newInstance(PurplePurchaseModule instance, Application application, ConnectivityService connectivityService) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingService(application, connectivityService));
  }
}
