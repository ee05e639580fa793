/*
 * The class does not implement Factory, because get takes a WebView argument. It holds four
 * services as providers and resolves them only when get is called. It then passes them with the
 * web view to newInstance, which calls the StoreJavaScriptInterface constructor. create builds the
 * factory from the same four providers.
 */
package purchasesjs;

import android.webkit.WebView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates StoreJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see PurchasesJavaScriptInterfaceFactory_Impl).
 */
public final class PurchasesJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<KioskPurchasesManager> kioskPurchasesManagerProvider;

  private final Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  /**
   * The constructor only stores the providers. None is resolved until get.
   */
  public PurchasesJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<KioskPurchasesManager> kioskPurchasesManagerProvider, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<ConnectivityService> connectivityServiceProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.kioskPurchasesManagerProvider = kioskPurchasesManagerProvider;
    this.subscriptionCodesManagerProvider = subscriptionCodesManagerProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
  }

  public StoreJavaScriptInterface get(WebView webView) {
    // Every call resolves all four providers again and builds a new interface, so each web view
    // gets its own StoreJavaScriptInterface object from here. The web view comes first in the
    // argument list, ahead of the services.
    return newInstance(webView, dispatcherProviderProvider.get(), kioskPurchasesManagerProvider.get(), subscriptionCodesManagerProvider.get(), connectivityServiceProvider.get());
  }

  public static PurchasesJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<KioskPurchasesManager> kioskPurchasesManagerProvider, Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider, Provider<ConnectivityService> connectivityServiceProvider) {
    return new PurchasesJavaScriptInterface_Factory(dispatcherProviderProvider, kioskPurchasesManagerProvider, subscriptionCodesManagerProvider, connectivityServiceProvider);
  }

  public static StoreJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, KioskPurchasesManager kioskPurchasesManager, SubscriptionCodesManager subscriptionCodesManager, ConnectivityService connectivityService) {
    // This is a plain constructor call, so no null check is needed. The arguments follow the
    // StoreJavaScriptInterface constructor's order: the web view, then the services in field
    // order.
    return new StoreJavaScriptInterface(webView, dispatcherProvider, kioskPurchasesManager, subscriptionCodesManager, connectivityService);
  }
}
