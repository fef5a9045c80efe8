package co.britenia.android.data.listings.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingDataEntityMapper, so nothing is cached.
 */
public final class ListingStoreFactory implements Factory {
  private static final ListingStoreFactory INSTANCE = new ListingStoreFactory();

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
