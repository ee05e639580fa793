/*
 * Supplies DaggerWorkerFactory from the injection graph. It needs the map from each worker class
 * to a provider of that worker's WorkerFactory.
 */
package com.raltalor.purple.android.catalog;

import androidx.work.ListenableWorker;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class DaggerWorkerFactory_Factory implements Factory<DaggerWorkerFactory> {
  private final Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory<?>>>> workerFactoriesProvider;

  public DaggerWorkerFactory_Factory(
      Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory<?>>>> workerFactoriesProvider) {
    this.workerFactoriesProvider = workerFactoriesProvider;
  }

  @Override
  public DaggerWorkerFactory get() {
    // Each get reads the map from its provider and builds a new DaggerWorkerFactory; newInstance
    // does the same from a map the caller already has.
    return newInstance(workerFactoriesProvider.get());
  }

  public static DaggerWorkerFactory_Factory create(
      Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory<?>>>> workerFactoriesProvider) {
    return new DaggerWorkerFactory_Factory(workerFactoriesProvider);
  }

  public static DaggerWorkerFactory newInstance(
      Map<Class<? extends ListenableWorker>, Provider<WorkerFactory<?>>> workerFactories) {
    return new DaggerWorkerFactory(workerFactories);
  }
}
