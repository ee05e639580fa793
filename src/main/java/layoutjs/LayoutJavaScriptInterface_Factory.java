/*
 * Builds ShareJavaScriptInterface bridges: get pairs the caller's web view with dispatchers
 * fetched from the component at that moment and passes both to newInstance.
 */
package layoutjs;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates ShareJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see LayoutJavaScriptInterfaceFactory_Impl).
 */
public final class LayoutJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public LayoutJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  /**
   * Each call returns a new bridge, so every web view gets its own.
   */
  public ShareJavaScriptInterface get(WebView webView) {
    return newInstance(webView, dispatcherProviderProvider.get());
  }

  public static LayoutJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new LayoutJavaScriptInterface_Factory(dispatcherProviderProvider);
  }

  /**
   * Direct construction for callers that already hold the dispatchers; get goes through here.
   */
  public static ShareJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider) {
    return new ShareJavaScriptInterface(webView, dispatcherProvider);
  }
}
