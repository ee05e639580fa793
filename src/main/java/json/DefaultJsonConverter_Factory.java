/*
 * Dagger factory whose get builds a new MetadataManagerImpl each time and takes no dependencies.
 */
package json;

import dagger.internal.Factory;
import javax.inject.Provider;
import metadata.MetadataManagerImpl;

/**
 * Factory for MetadataManagerImpl (a binding of the app component).
 */
public final class DefaultJsonConverter_Factory implements Factory<MetadataManagerImpl> {
  public DefaultJsonConverter_Factory() {
  }

  @Override
  public MetadataManagerImpl get() {
    return newInstance();
  }

  public static DefaultJsonConverter_Factory create() {
    return new DefaultJsonConverter_Factory();
  }

  /**
   * Each call gives a manager with an empty listener set.
   */
  public static MetadataManagerImpl newInstance() {
    return new MetadataManagerImpl();
  }
}
