/*
 * createFactoryProvider wraps one instance in Dagger's InstanceFactory, whose provider returns it
 * on every call. The instance holds only the delegate factory, fixed at construction, and each
 * create call is handed straight to IssuePagerJavaScriptInterface_Factory.get.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import app.presenter.di.IssuePagerController;
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface;
import dagger.internal.InstanceFactory;
import issuepagerjs.IssuePagerJavaScriptInterface_Factory;

/**
 * The `_issuePager` bridge factory the storytelling engine receives.
 */
public final class IssuePagerJavaScriptInterfaceFactory_Impl implements IssuePagerJavaScriptInterfaceFactory {
  private final IssuePagerJavaScriptInterface_Factory delegateFactory;

  IssuePagerJavaScriptInterfaceFactory_Impl(IssuePagerJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public IssuePagerJavaScriptInterface create(WebView webView, String issueId, IssuePagerController issuePager) {
    // The web view, issue id and pager controller reach the delegate unchanged, in the order the
    // interface declares them.
    return delegateFactory.get(webView, issueId, issuePager);
  }

  public static dagger.internal.Provider<IssuePagerJavaScriptInterfaceFactory> createFactoryProvider(
      IssuePagerJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new IssuePagerJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}
