/*
 * Builds the state JavaScript interface for a given web view. The dispatchers and the app
 * coroutine scope come from providers, while the web view comes from whoever calls get. It
 * implements no injection Factory, because no instance can be built without the caller's web view.
 */
package asyncjs;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Creates StateJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see AsyncJavaScriptInterfaceFactory_Impl).
 */
public final class AsyncJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<CoroutineScope> appCoroutineScopeProvider;

  public AsyncJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<CoroutineScope> appCoroutineScopeProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.appCoroutineScopeProvider = appCoroutineScopeProvider;
  }

  public StateJavaScriptInterface get(WebView webView) {
    // The providers are asked again on each call, and the web view goes first to match the
    // constructor.
    return newInstance(webView, dispatcherProviderProvider.get(), appCoroutineScopeProvider.get());
  }

  public static AsyncJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<CoroutineScope> appCoroutineScopeProvider) {
    return new AsyncJavaScriptInterface_Factory(dispatcherProviderProvider, appCoroutineScopeProvider);
  }

  /**
   * Builds the interface directly from ready values; get routes through here.
   */
  public static StateJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, CoroutineScope appCoroutineScope) {
    return new StateJavaScriptInterface(webView, dispatcherProvider, appCoroutineScope);
  }
}
