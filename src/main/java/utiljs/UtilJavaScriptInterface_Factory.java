/*
 * Builds IssueJavaScriptInterface objects for a given web view and issue content. Only the
 * dispatcher provider comes from the graph. The caller passes the web view, content id, content
 * bundle and pager fragment on each get(), so one factory serves every page.
 */
package utiljs;

import android.webkit.WebView;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates IssueJavaScriptInterfaces: the shared services come from the component, the web view and the rest from
 * the caller (see UtilJavaScriptInterfaceFactory_Impl).
 */
public final class UtilJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public UtilJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  /**
   * Each call creates a new interface and reads the dispatcher provider again.
   */
  public IssueJavaScriptInterface get(WebView webView, String contentId, ContentBundle contentBundle,
      IssuePagerFragment issuePagerFragment) {
    return newInstance(webView, dispatcherProviderProvider.get(), contentId, contentBundle, issuePagerFragment);
  }

  public static UtilJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new UtilJavaScriptInterface_Factory(dispatcherProviderProvider);
  }

  /**
   * The dispatcher sits second, between the web view and the caller's content arguments, matching
   * the interface constructor's order.
   */
  public static IssueJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider,
      String contentId, ContentBundle contentBundle, IssuePagerFragment issuePagerFragment) {
    return new IssueJavaScriptInterface(webView, dispatcherProvider, contentId, contentBundle, issuePagerFragment);
  }
}
