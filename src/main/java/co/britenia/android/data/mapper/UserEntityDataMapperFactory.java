/*
 * create returns the single INSTANCE typed as Factory<UserEntityDataMapper>. get and
 * provideInstance both end in a new UserEntityDataMapper, with get exposing it only as Object.
 */
package co.britenia.android.data.mapper;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * UserEntityDataMapper, so nothing is cached.
 */
public final class UserEntityDataMapperFactory implements Factory {
  private static final UserEntityDataMapperFactory INSTANCE = new UserEntityDataMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public UserEntityDataMapper provideInstance() {
    return new UserEntityDataMapper();
  }

  public static Factory<UserEntityDataMapper> create() {
    return INSTANCE;
  }

}
