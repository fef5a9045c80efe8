package co.britenia.android.data.mapper;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingEntityToDomainMapper, so nothing is cached.
 */
public final class PathDaoFactory implements Factory {
  private static final PathDaoFactory INSTANCE = new PathDaoFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public ListingEntityToDomainMapper provideInstance() {
    return new ListingEntityToDomainMapper();
  }

  public static Factory<ListingEntityToDomainMapper> create() {
    return INSTANCE;
  }

}
