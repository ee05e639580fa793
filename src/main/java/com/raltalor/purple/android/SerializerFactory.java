/*
 * Hands out an XML Serializer from AppModule.provideSerializer; the factory needs no inputs, so
 * create returns one shared instance.
 */
package com.raltalor.purple.android;

import org.simpleframework.xml.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializerFactory implements Factory<Serializer> {
  @Override
  public Serializer get() {
    return provideSerializer();
  }

  public static SerializerFactory create() {
    return SingletonHolder.getInstance();
  }

  public static Serializer provideSerializer() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSerializer());
  }

  /**
   * Holder idiom: the JVM builds the instance on first access to this class, once, even across
   * threads.
   */
  private static final class SingletonHolder {
    private static final SerializerFactory instance = new SerializerFactory();

    static SerializerFactory getInstance() {
      return instance;
    }
  }
}
