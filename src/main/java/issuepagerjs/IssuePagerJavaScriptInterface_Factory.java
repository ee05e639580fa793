/*
 * Builds issue pager JavaScript bridges: get takes the web view, issue id and pager from its
 * caller, adds dispatchers fetched from the graph at that moment, and hands all four to
 * newInstance, which calls the bridge's constructor.
 */
package issuepagerjs;

import android.webkit.WebView;
import app.presenter.di.IssuePagerController;
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Assisted-inject factory of the `_issuePager` bridge: the dispatchers come from the graph; web
 * view, issue id and pager from the caller. A bridge made here has no retry listener.
 */
public final class IssuePagerJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProvider;

  public IssuePagerJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  public IssuePagerJavaScriptInterface get(WebView webView, String issueId, IssuePagerController issuePager) {
    return newInstance(webView, dispatcherProvider.get(), issueId, issuePager);
  }

  public static IssuePagerJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProvider) {
    return new IssuePagerJavaScriptInterface_Factory(dispatcherProvider);
  }

  public static IssuePagerJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider,
      String issueId, IssuePagerController issuePager) {
    // The lambda does nothing and returns kotlin.Unit.INSTANCE, because the bridge's last
    // parameter is a Kotlin function type that returns Unit.
    return new IssuePagerJavaScriptInterface(webView, dispatcherProvider, issueId, issuePager, () -> kotlin.Unit.INSTANCE);
  }
}
