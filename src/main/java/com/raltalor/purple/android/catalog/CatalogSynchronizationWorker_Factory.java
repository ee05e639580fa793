/*
 * Builds CatalogSynchronizationWorker instances by combining the context and parameters
 * WorkManager passes in with a CatalogSync taken from the provider.
 */
package com.raltalor.purple.android.catalog;

import android.content.Context;
import androidx.work.WorkerParameters;
import javax.inject.Provider;

/**
 * Assisted-inject factory of the sync worker: the synchronizer comes from the graph, context and
 * parameters from WorkManager.
 */
public final class CatalogSynchronizationWorker_Factory {
  private final Provider<CatalogSync> catalogSynchronizerProvider;

  public CatalogSynchronizationWorker_Factory(Provider<CatalogSync> catalogSynchronizerProvider) {
    this.catalogSynchronizerProvider = catalogSynchronizerProvider;
  }

  public CatalogSynchronizationWorker get(Context context, WorkerParameters workerParams) {
    // Calls the provider and builds a new worker every time; newInstance does the same step for
    // callers that already hold a CatalogSync.
    return newInstance(context, workerParams, catalogSynchronizerProvider.get());
  }

  public static CatalogSynchronizationWorker_Factory create(Provider<CatalogSync> catalogSynchronizerProvider) {
    return new CatalogSynchronizationWorker_Factory(catalogSynchronizerProvider);
  }

  public static CatalogSynchronizationWorker newInstance(Context context, WorkerParameters workerParams,
      CatalogSync catalogSynchronizer) {
    return new CatalogSynchronizationWorker(context, workerParams, catalogSynchronizer);
  }
}
