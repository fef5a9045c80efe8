/*
 * A caller reaches this factory only through create, which returns the shared INSTANCE.
 * provideInstance gives a typed AppVersionMapper, and get returns the same as Object.
 */
package co.britenia.android.data.sources.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * AppVersionMapper.
 */
public final class AppVersionMapperFactory implements Factory {
  private static final AppVersionMapperFactory INSTANCE = new AppVersionMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public AppVersionMapper provideInstance() {
    return new AppVersionMapper();
  }

  public static Factory<AppVersionMapper> create() {
    return INSTANCE;
  }

}
