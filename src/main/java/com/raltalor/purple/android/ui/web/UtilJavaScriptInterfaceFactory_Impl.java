/*
 * Adapts UtilJavaScriptInterface_Factory to UtilJavaScriptInterfaceFactory: create passes the web
 * view, content id, content bundle and issue pager fragment straight to the delegate's get, whose
 * result is typed as IssueJavaScriptInterface, and createFactoryProvider wraps one adapter in a
 * Provider.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import utiljs.UtilJavaScriptInterface_Factory;

/**
 * The UtilJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through UtilJavaScriptInterface_Factory.
 */
public final class UtilJavaScriptInterfaceFactory_Impl implements UtilJavaScriptInterfaceFactory {
  private final UtilJavaScriptInterface_Factory delegateFactory;

  UtilJavaScriptInterfaceFactory_Impl(UtilJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public IssueJavaScriptInterface create(WebView webView, String contentId, ContentBundle contentBundle,
      IssuePagerFragment issuePagerFragment) {
    // The arguments keep the order of the interface method and reach the delegate unchanged, with
    // no null checks here.
    return delegateFactory.get(webView, contentId, contentBundle, issuePagerFragment);
  }

  public static Provider<UtilJavaScriptInterfaceFactory> createFactoryProvider(UtilJavaScriptInterface_Factory delegateFactory) {
    // InstanceFactory returns this single adapter on every get.
    return InstanceFactory.create(new UtilJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}
