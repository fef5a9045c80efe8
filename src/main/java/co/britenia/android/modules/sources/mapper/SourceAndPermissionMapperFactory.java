/*
 * Provides SourceAndPermissionMapper objects for Dagger. factoryInstance always returns the one
 * static factory, but get delegates to supplySourceAndPermissionMapper, which constructs a new
 * mapper each time, so no mapper is cached here.
 */
package co.britenia.android.modules.sources.mapper;

import dagger.internal.Factory;

public final class SourceAndPermissionMapperFactory implements Factory<SourceAndPermissionMapper> {
    private static final SourceAndPermissionMapperFactory INSTANCE = new SourceAndPermissionMapperFactory();

    @Override
    public SourceAndPermissionMapper get() {
        return supplySourceAndPermissionMapper();
    }

    public SourceAndPermissionMapper supplySourceAndPermissionMapper() {
        return new SourceAndPermissionMapper();
    }

    public static Factory<SourceAndPermissionMapper> factoryInstance() {
        return INSTANCE;
    }
}
