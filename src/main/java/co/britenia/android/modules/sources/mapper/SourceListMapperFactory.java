/*
 * Creates SourceListMapper objects for Dagger from one shared factory with no state. get forwards
 * to supplySourceListMapper, which calls the no-argument constructor every time it is asked.
 */
package co.britenia.android.modules.sources.mapper;

import dagger.internal.Factory;

public final class SourceListMapperFactory implements Factory<SourceListMapper> {
    private static final SourceListMapperFactory INSTANCE = new SourceListMapperFactory();

    @Override
    public SourceListMapper get() {
        return supplySourceListMapper();
    }

    public SourceListMapper supplySourceListMapper() {
        return new SourceListMapper();
    }

    public static Factory<SourceListMapper> factoryInstance() {
        return INSTANCE;
    }
}
