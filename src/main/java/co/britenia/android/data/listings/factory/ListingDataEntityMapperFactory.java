/*
 * Callers obtain this factory through the static create, which returns the one INSTANCE.
 * provideInstance returns a typed ListingDataEntityMapper, and get hands the same kind of object
 * back as Object.
 */
package co.britenia.android.data.listings.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingDataEntityMapper, so nothing is cached.
 */
public final class ListingDataEntityMapperFactory implements Factory {
  private static final ListingDataEntityMapperFactory INSTANCE = new ListingDataEntityMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public ListingDataEntityMapper provideInstance() {
    return new ListingDataEntityMapper();
  }

  public static Factory<ListingDataEntityMapper> create() {
    return INSTANCE;
  }

}
