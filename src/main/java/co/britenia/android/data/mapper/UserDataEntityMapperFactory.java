/*
 * create hands out the shared INSTANCE. Callers that want a mapper call get or provideInstance on
 * it, and get returns the mapper as Object because Factory is used untyped here.
 */
package co.britenia.android.data.mapper;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * UserDataEntityMapper, so nothing is cached.
 */
public final class UserDataEntityMapperFactory implements Factory {
  private static final UserDataEntityMapperFactory INSTANCE = new UserDataEntityMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public UserDataEntityMapper provideInstance() {
    return new UserDataEntityMapper();
  }

  public static Factory<UserDataEntityMapper> create() {
    return INSTANCE;
  }

}
