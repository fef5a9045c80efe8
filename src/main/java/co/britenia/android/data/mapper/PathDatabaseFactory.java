package co.britenia.android.data.mapper;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingDomainToEntityMapper, so nothing is cached.
 */
public final class PathDatabaseFactory implements Factory {
  private static final PathDatabaseFactory INSTANCE = new PathDatabaseFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public ListingDomainToEntityMapper provideInstance() {
    return new ListingDomainToEntityMapper();
  }

  public static Factory<ListingDomainToEntityMapper> create() {
    return INSTANCE;
  }

}
