/*
 * Builds TrackingJavaScriptInterface objects, each of which needs a WebView alongside two shared
 * services. The services are held as providers and read in get(), while the caller passes in the
 * WebView, so one factory serves any number of web views.
 */
package trackingjs;

import android.webkit.WebView;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates TrackingJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see TrackingJavaScriptInterfaceFactory_Impl).
 */
public final class TrackingJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public TrackingJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  /**
   * Each call creates a new interface bound to the given web view; the dispatcher and tracking
   * manager come from the providers at that moment.
   */
  public TrackingJavaScriptInterface get(WebView webView) {
    return newInstance(webView, dispatcherProviderProvider.get(), trackingManagerProvider.get());
  }

  public static TrackingJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<TrackingManager> trackingManagerProvider) {
    return new TrackingJavaScriptInterface_Factory(dispatcherProviderProvider, trackingManagerProvider);
  }

  /**
   * The web view comes first, then the two services, matching the interface constructor.
   */
  public static TrackingJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, TrackingManager trackingManager) {
    return new TrackingJavaScriptInterface(webView, dispatcherProvider, trackingManager);
  }
}
