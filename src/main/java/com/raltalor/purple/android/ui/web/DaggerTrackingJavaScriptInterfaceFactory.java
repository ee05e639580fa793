/*
 * Implements TrackingJavaScriptInterfaceFactory by forwarding each request to a
 * TrackingDependencies object, so every createInterface call returns what that object builds for
 * the given WebView.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;

import dagger.internal.InstanceFactory;

import tracking.TrackingDependencies;

public final class DaggerTrackingJavaScriptInterfaceFactory implements TrackingJavaScriptInterfaceFactory {
  private final TrackingDependencies dependencies;

  DaggerTrackingJavaScriptInterfaceFactory(TrackingDependencies dependencies) {
    this.dependencies = dependencies;
  }

  public static dagger.internal.i_2<TrackingJavaScriptInterfaceFactory> create(
      TrackingDependencies dependencies) {
    // InstanceFactory wraps this single factory object, so every get on the result returns the
    // same instance.
    return InstanceFactory.create(new DaggerTrackingJavaScriptInterfaceFactory(dependencies));
  }

  @Override
  public TrackingJavaScriptInterface createInterface(WebView webView) {
    // No caching here; each call delegates afresh to the dependencies object.
    return dependencies.createInterface(webView);
  }
}
