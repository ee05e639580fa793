/*
 * Builds EntitlementJavaScriptInterface instances from a WebView that the caller supplies plus
 * three services fetched from providers. The constructor and create only store the providers. get
 * resolves the providers anew on every call, so each interface gets whatever the providers return
 * at that moment.
 */
package entitlementjs;

import android.webkit.WebView;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates EntitlementJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see EntitlementJavaScriptInterfaceFactory_Impl).
 */
public final class EntitlementJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<KioskManager> kioskManagerProvider;

  public EntitlementJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskManager> kioskManagerProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.kioskManagerProvider = kioskManagerProvider;
  }

  /**
   * The WebView is a call argument rather than a provider, so this class cannot offer a
   * no-argument get. Each call makes a new interface.
   */
  public EntitlementJavaScriptInterface get(WebView webView) {
    return newInstance(webView, dispatcherProviderProvider.get(), entitlementManagerProvider.get(), kioskManagerProvider.get());
  }

  public static EntitlementJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskManager> kioskManagerProvider) {
    return new EntitlementJavaScriptInterface_Factory(dispatcherProviderProvider, entitlementManagerProvider, kioskManagerProvider);
  }

  /**
   * The arguments are passed on in constructor order: web view, dispatchers, entitlement manager,
   * kiosk manager. Callers can use this without a factory instance.
   */
  public static EntitlementJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, EntitlementManager entitlementManager, KioskManager kioskManager) {
    return new EntitlementJavaScriptInterface(webView, dispatcherProvider, entitlementManager, kioskManager);
  }
}
