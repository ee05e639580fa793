/*
 * Builds ConsentJavaScriptInterface instances for a given WebView. The dispatcher provider,
 * ActionUrlManager and ConsentManagementPlatform are drawn from Providers. get reads each Provider
 * at call time and passes the values, with the web view, to newInstance, which calls the
 * constructor. create is a static way to build the factory.
 */
package consentjs;

import android.webkit.WebView;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates ConsentJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see ConsentJavaScriptInterfaceFactory_Impl).
 */
public final class ConsentJavaScriptInterface_Factory {
  /**
   * Providers, not values, are kept, so every get fetches from the current binding.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<ConsentManagementPlatform> consentManagementPlatformProvider;

  public ConsentJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConsentManagementPlatform> consentManagementPlatformProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.consentManagementPlatformProvider = consentManagementPlatformProvider;
  }

  public ConsentJavaScriptInterface get(WebView webView) {
    // Every call yields a new interface. The argument order must follow the
    // ConsentJavaScriptInterface constructor.
    return newInstance(webView, dispatcherProviderProvider.get(), actionUrlManagerProvider.get(), consentManagementPlatformProvider.get());
  }

  public static ConsentJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConsentManagementPlatform> consentManagementPlatformProvider) {
    return new ConsentJavaScriptInterface_Factory(dispatcherProviderProvider, actionUrlManagerProvider, consentManagementPlatformProvider);
  }

  /**
   * Bypasses the Providers, for callers that already have each dependency.
   */
  public static ConsentJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, ActionUrlManager actionUrlManager, ConsentManagementPlatform consentManagementPlatform) {
    return new ConsentJavaScriptInterface(webView, dispatcherProvider, actionUrlManager, consentManagementPlatform);
  }
}
