/*
 * Supplies UserMapper through an untyped Factory. create returns the shared INSTANCE, and get
 * forwards to provideInstance, which constructs the mapper.
 */
package co.britenia.android.modules.authentication.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new UserMapper.
 */
public final class UserMapperFactory implements Factory {
  private static final UserMapperFactory INSTANCE = new UserMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public UserMapper provideInstance() {
    return new UserMapper();
  }

  public static Factory<UserMapper> create() {
    return INSTANCE;
  }

}
