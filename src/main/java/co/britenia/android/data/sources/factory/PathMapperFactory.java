/*
 * create gives out the one INSTANCE as Factory<PathMapper>. get returns Object and provideInstance
 * returns PathMapper, and both construct it anew.
 */
package co.britenia.android.data.sources.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new PathMapper
 * instance.
 */
public final class PathMapperFactory implements Factory {
  private static final PathMapperFactory INSTANCE = new PathMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public PathMapper provideInstance() {
    return new PathMapper();
  }

  public static Factory<PathMapper> create() {
    return INSTANCE;
  }

}
