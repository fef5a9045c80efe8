package co.britenia.android.data.listings.factory;

import dagger.internal.Factory;

/**
 * One shared factory instance; every get() or provideInstance() call builds a new
 * ListingEntityDataMapper, so no instance is reused.
 */
public final class ListingRepositoryFactory implements Factory {
  private static final ListingRepositoryFactory INSTANCE = new ListingRepositoryFactory();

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
