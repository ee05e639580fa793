/*
 * Supplies MetadataManager by passing a MetadataManagerImpl to AppModule.bindMetadataManager.
 * Callers see the interface, while the implementation comes from its own provider.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import javax.inject.Provider;
import metadata.MetadataManager;
import metadata.MetadataManagerImpl;

/**
 * Factory for MetadataManager (a binding of the app component).
 */
public final class JsonConverterFactory implements Factory<MetadataManager> {
  private final Provider<MetadataManagerImpl> metadataManagerProvider;

  public JsonConverterFactory(Provider<MetadataManagerImpl> metadataManagerProvider) {
    this.metadataManagerProvider = metadataManagerProvider;
  }

  @Override
  public MetadataManager get() {
    // The implementation is fetched anew on each get and nothing is kept here, so whether callers
    // share one instance is decided by that provider.
    return provideJsonConverter(metadataManagerProvider.get());
  }

  public static JsonConverterFactory create(Provider<MetadataManagerImpl> metadataManagerProvider) {
    return new JsonConverterFactory(metadataManagerProvider);
  }

  public static MetadataManager provideJsonConverter(MetadataManagerImpl metadataManager) {
    return AppModule.bindMetadataManager(metadataManager);
  }
}
