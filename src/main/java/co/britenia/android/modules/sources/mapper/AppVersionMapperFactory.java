/*
 * Hands Dagger new AppVersionMapper objects through one static factory instance. factoryInstance
 * returns that same instance, while get and supplyAppVersionMapper build a fresh mapper on every
 * call.
 */
package co.britenia.android.modules.sources.mapper;

import dagger.internal.Factory;

public final class AppVersionMapperFactory implements Factory<AppVersionMapper> {
    private static final AppVersionMapperFactory INSTANCE = new AppVersionMapperFactory();

    @Override
    public AppVersionMapper get() {
        return supplyAppVersionMapper();
    }

    public AppVersionMapper supplyAppVersionMapper() {
        return new AppVersionMapper();
    }

    public static Factory<AppVersionMapper> factoryInstance() {
        return INSTANCE;
    }
}
