/*
 * Exposes ListingEntityDataMapper through an untyped Factory. The typed view comes from create's
 * Factory<ListingEntityDataMapper> return type, and get forwards to provideInstance, which
 * constructs the mapper.
 */
package co.britenia.android.data.listings.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingEntityDataMapper, so no instance is reused.
 */
public final class ListingEntityDataMapperFactory implements Factory {
  private static final ListingEntityDataMapperFactory INSTANCE = new ListingEntityDataMapperFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public ListingEntityDataMapper provideInstance() {
    return new ListingEntityDataMapper();
  }

  public static Factory<ListingEntityDataMapper> create() {
    return INSTANCE;
  }

}
