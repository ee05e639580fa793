/*
 * Implements MainActivityViewModelFactory by forwarding create to MainActivityViewModel_Factory,
 * so each create yields a new view model.
 */
package com.raltalor.purple.android;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The assisted factory of MainActivityViewModel over its Dagger factory.
 */
public final class MainActivityViewModelFactory_Impl implements MainActivityViewModelFactory {
  private final MainActivityViewModel_Factory delegateFactory;

  MainActivityViewModelFactory_Impl(MainActivityViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MainActivityViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<MainActivityViewModelFactory> createFactoryProvider(
      MainActivityViewModel_Factory delegateFactory) {
    // InstanceFactory holds this single Impl, so every get on the returned provider gives the same
    // factory object.
    return InstanceFactory.create(new MainActivityViewModelFactory_Impl(delegateFactory));
  }
}
