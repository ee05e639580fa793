/*
 * Builds ContentJavaScriptInterface objects, despite the class name, from a caller's WebView plus
 * five dependencies held as javax.inject Providers. get reads every Provider at call time and
 * forwards all values to newInstance, which calls the constructor. create builds the factory from
 * the same five Providers. The Provider parameter order is the same in the constructor, create and
 * get, and must stay matched to the ContentJavaScriptInterface constructor.
 */
package contextjs;

import android.webkit.WebView;
import app.content.storage.DownloadableIssueService;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Assisted-inject factory of the `_content` bridge: the services come from the graph, the web view
 * from the caller.
 */
public final class ContextJavaScriptInterface_Factory {
  /**
   * Named dispatcherProvider, unlike the other fields ending in Provider. It is still a Provider,
   * and get() unwraps it.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<KioskContext> kioskContextProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public ContextJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<KioskContext> kioskContextProvider, Provider<ConnectivityService> connectivityServiceProvider,
      Provider<DownloadableIssueService> downloadableIssueServiceProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.kioskContextProvider = kioskContextProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public ContentJavaScriptInterface get(WebView webView) {
    // A new interface per call, with values fetched from the Providers now rather than when the
    // factory was built.
    return newInstance(webView, dispatcherProvider.get(), kioskContextProvider.get(),
        connectivityServiceProvider.get(), downloadableIssueServiceProvider.get(), trackingManagerProvider.get());
  }

  public static ContextJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProvider,
      Provider<KioskContext> kioskContextProvider, Provider<ConnectivityService> connectivityServiceProvider,
      Provider<DownloadableIssueService> downloadableIssueServiceProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new ContextJavaScriptInterface_Factory(dispatcherProvider, kioskContextProvider,
        connectivityServiceProvider, downloadableIssueServiceProvider, trackingManagerProvider);
  }

  /**
   * Passes its arguments straight to the constructor in the same order, for callers that already
   * hold each service.
   */
  public static ContentJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider,
      KioskContext kioskContext, ConnectivityService connectivityService,
      DownloadableIssueService downloadableIssueService, TrackingManager trackingManager) {
    return new ContentJavaScriptInterface(webView, dispatcherProvider, kioskContext, connectivityService,
        downloadableIssueService, trackingManager);
  }
}
