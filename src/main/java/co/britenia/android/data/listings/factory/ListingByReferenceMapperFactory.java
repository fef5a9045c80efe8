/*
 * Provides ListingByReferenceMapper through Dagger's Factory interface. create returns the shared
 * INSTANCE typed as Factory<ListingByReferenceMapper>, while get, declared to return Object, and
 * provideInstance each construct the mapper.
 */
package co.britenia.android.data.listings.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingByReferenceMapper, so nothing is cached.
 */
public final class ListingByReferenceMapperFactory implements Factory {
  private static final ListingByReferenceMapperFactory INSTANCE = new ListingByReferenceMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public ListingByReferenceMapper provideInstance() {
    return new ListingByReferenceMapper();
  }

  public static Factory<ListingByReferenceMapper> create() {
    return INSTANCE;
  }

}
