/*
 * Adapts TrackingJavaScriptInterface_Factory to the TrackingJavaScriptInterfaceFactory interface:
 * create forwards the web view to the delegate's get, and createFactoryProvider wraps one adapter
 * in a Provider.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import trackingjs.TrackingJavaScriptInterface_Factory;

/**
 * The TrackingJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through TrackingJavaScriptInterface_Factory.
 */
public final class TrackingJavaScriptInterfaceFactory_Impl implements TrackingJavaScriptInterfaceFactory {
  private final TrackingJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so code outside the package obtains instances only through
   * createFactoryProvider.
   */
  TrackingJavaScriptInterfaceFactory_Impl(TrackingJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TrackingJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<TrackingJavaScriptInterfaceFactory> createFactoryProvider(TrackingJavaScriptInterface_Factory delegateFactory) {
    // InstanceFactory gives back this one adapter on every get, so every consumer of the Provider
    // shares it.
    return InstanceFactory.create(new TrackingJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}
