/*
 * Supplies PathDataMapper through an untyped Factory. create returns the one INSTANCE, and get
 * forwards to provideInstance, which constructs a typed mapper.
 */
package co.britenia.android.data.sources.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new PathDataMapper,
 * so nothing is cached.
 */
public final class PathDataMapperFactory implements Factory {
  private static final PathDataMapperFactory INSTANCE = new PathDataMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public PathDataMapper provideInstance() {
    return new PathDataMapper();
  }

  public static Factory<PathDataMapper> create() {
    return INSTANCE;
  }

}
