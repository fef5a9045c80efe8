/*
 * Supplies ListingMapper instances to Dagger through a single shared factory object, and each get
 * call builds a fresh mapper with the no-argument constructor.
 */
package co.britenia.android.modules.listings.factory;

import dagger.internal.Factory;

public final class ListingMapperFactory implements Factory<ListingMapper> {
    private static final ListingMapperFactory INSTANCE = new ListingMapperFactory();

    @Override
    public ListingMapper get() {
        return supplyListingMapper();
    }

    public ListingMapper supplyListingMapper() {
        return new ListingMapper();
    }

    public static Factory<ListingMapper> factoryInstance() {
        return INSTANCE;
    }
}
