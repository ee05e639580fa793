/*
 * Adapts the sync worker's factory to the WorkerFactory interface, so the map of worker factories
 * can create this worker from only a context and parameters.
 */
package com.raltalor.purple.android.catalog;

import android.content.Context;
import androidx.work.WorkerParameters;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * The worker's factory as the worker factory map holds it.
 */
public final class CatalogSynchronizationWorker_Factory_Impl implements WorkerFactory<CatalogSynchronizationWorker> {
  private final CatalogSynchronizationWorker_Factory delegateFactory;

  CatalogSynchronizationWorker_Factory_Impl(CatalogSynchronizationWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CatalogSynchronizationWorker createWorker(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<WorkerFactory<?>> createFactoryProvider(CatalogSynchronizationWorker_Factory delegateFactory) {
    // InstanceFactory wraps one fixed adapter, so this provider returns the same object on every
    // get.
    return InstanceFactory.<WorkerFactory<?>>create(new CatalogSynchronizationWorker_Factory_Impl(delegateFactory));
  }
}
