/*
 * Creates MainActivityViewModel with its no-argument constructor; get and newInstance both build a
 * new object on each call.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;

/**
 * Creates MainActivityViewModel, which has no dependencies.
 */
public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {

  @Override
  public MainActivityViewModel get() {
    return newInstance();
  }

  public static MainActivityViewModel_Factory create() {
    return new MainActivityViewModel_Factory();
  }

  public static MainActivityViewModel newInstance() {
    return new MainActivityViewModel();
  }
}
