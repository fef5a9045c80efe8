/*
 * Supplies SummaryListingMapper instances to Dagger through one shared factory. get delegates to
 * supplyListingMapper, so every request yields a new mapper that this code does not keep.
 */
package co.britenia.android.modules.listings.factory;

import dagger.internal.Factory;

public final class SummaryListingMapperFactory implements Factory<SummaryListingMapper> {
    private static final SummaryListingMapperFactory INSTANCE = new SummaryListingMapperFactory();

    @Override
    public SummaryListingMapper get() {
        return supplyListingMapper();
    }

    public SummaryListingMapper supplyListingMapper() {
        return new SummaryListingMapper();
    }

    public static Factory<SummaryListingMapper> factoryInstance() {
        return INSTANCE;
    }
}
