package co.britenia.android.data.listings.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingByReferenceMapper, so nothing is cached.
 */
public final class ListingDaoFactory implements Factory {
  private static final ListingDaoFactory INSTANCE = new ListingDaoFactory();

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
