/*
 * Builds the SourcesRepository through DataModule.provideSourceDataStore from a
 * ManageListingSourceApi and three mappers. The provide method is named provideListingRepository,
 * yet it returns SourcesRepository. The fields are named as data-entity mappers, but their types
 * are SourceListMapper, AppVersionMapper and PathMapper, so go by the types when changing the
 * wiring. The state is the module plus four providers, set once in the constructor.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.sources.api.ManageListingSourceApi;
import co.britenia.android.data.sources.factory.AppVersionMapper;
import co.britenia.android.data.sources.factory.PathMapper;
import co.britenia.android.modules.sources.mapper.SourceListMapper;
import co.britenia.sources.SourcesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SourcesRepository. It keeps no instance, so every get() calls
 * DataModule.provideSourceDataStore again.
 */
public final class DataModule_ProvideSourceDataStoreFactory implements Factory<SourcesRepository> {
    private final DataModule module;
    private final Provider<ManageListingSourceApi> manageListingSourceApiProvider;
    /**
     * SourceListMapper comes from the modules.sources.mapper package. AppVersionMapper and
     * PathMapper come from data.sources.factory.
     */
    private final Provider<SourceListMapper> sourceDataEntityMapperProvider;
    private final Provider<AppVersionMapper> appVersionDataEntityMapperProvider;
    /**
     * PathMapper is also an input to DataModule_ProvideSourceUserRepositoryFactory, so both
     * factories depend on the PathMapper binding.
     */
    private final Provider<PathMapper> pathDataEntityMapperProvider;

    public DataModule_ProvideSourceDataStoreFactory(DataModule module, Provider<ManageListingSourceApi> manageListingSourceApiProvider, Provider<SourceListMapper> sourceDataEntityMapperProvider, Provider<AppVersionMapper> appVersionDataEntityMapperProvider, Provider<PathMapper> pathDataEntityMapperProvider) {
        this.module = module;
        this.manageListingSourceApiProvider = manageListingSourceApiProvider;
        this.sourceDataEntityMapperProvider = sourceDataEntityMapperProvider;
        this.appVersionDataEntityMapperProvider = appVersionDataEntityMapperProvider;
        this.pathDataEntityMapperProvider = pathDataEntityMapperProvider;
    }

    @Override
    public SourcesRepository get() {
        return provideListingRepository();
    }

    public SourcesRepository provideListingRepository() {
        // Arguments must stay in the module method's order: ManageListingSourceApi,
        // SourceListMapper, AppVersionMapper, PathMapper. All four are resolved on each call. A
        // null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideSourceDataStore(manageListingSourceApiProvider.get(), sourceDataEntityMapperProvider.get(), appVersionDataEntityMapperProvider.get(), pathDataEntityMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry equivalent to the constructor.
     */
    public static Factory<SourcesRepository> create(DataModule module, Provider<ManageListingSourceApi> manageListingSourceApiProvider, Provider<SourceListMapper> sourceDataEntityMapperProvider, Provider<AppVersionMapper> appVersionDataEntityMapperProvider, Provider<PathMapper> pathDataEntityMapperProvider) {
        // Stores each provider as given and calls none of them here.
        return new DataModule_ProvideSourceDataStoreFactory(module, manageListingSourceApiProvider, sourceDataEntityMapperProvider, appVersionDataEntityMapperProvider, pathDataEntityMapperProvider);
    }
}
