/*
 * Implements ShareJavaScriptInterfaceFactory by handing every request to a ShareDependencies
 * object, so each createInterface call yields whatever that object builds for the given WebView.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;

import dagger.internal.InstanceFactory;

import share.ShareDependencies;

public final class DaggerShareJavaScriptInterfaceFactory implements ShareJavaScriptInterfaceFactory {
  private final ShareDependencies dependencies;

  DaggerShareJavaScriptInterfaceFactory(ShareDependencies dependencies) {
    this.dependencies = dependencies;
  }

  public static dagger.internal.i_2<ShareJavaScriptInterfaceFactory> create(ShareDependencies dependencies) {
    // InstanceFactory wraps this single factory object, so every get on the result returns the
    // same instance.
    return InstanceFactory.create(new DaggerShareJavaScriptInterfaceFactory(dependencies));
  }

  @Override
  public ShareJavaScriptInterface createInterface(WebView webView) {
    // No caching here; each call delegates afresh.
    return dependencies.createInterface(webView);
  }
}
